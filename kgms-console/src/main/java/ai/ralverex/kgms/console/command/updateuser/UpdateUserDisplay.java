/*
 * Prints the confirmation line for an updated user to the shared writer.
 */
package ai.ralverex.kgms.console.command.updateuser;

import java.io.PrintWriter;

public class UpdateUserDisplay {
    private final PrintWriter output;

    public UpdateUserDisplay(PrintWriter output) {
        this.output = output;
    }

    public void updated() {
        output.println("User updated.");
    }
}
