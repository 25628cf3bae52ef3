/*
 * Prints the confirmation line for a deleted user to the shared writer.
 */
package ai.ralverex.kgms.console.command.deleteuser;

import java.io.PrintWriter;

public class DeleteUserDisplay {
    private final PrintWriter output;

    public DeleteUserDisplay(PrintWriter output) {
        this.output = output;
    }

    public void deleted() {
        output.println("User deleted.");
    }
}
