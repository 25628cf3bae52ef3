/*
 * Prints the confirmation line for a created user to the shared writer.
 */
package ai.ralverex.kgms.console.command.createuser;

import java.io.PrintWriter;

public class CreateUserDisplay {
    private final PrintWriter output;

    public CreateUserDisplay(PrintWriter output) {
        this.output = output;
    }

    public void created() {
        output.println("User created!");
    }

}
