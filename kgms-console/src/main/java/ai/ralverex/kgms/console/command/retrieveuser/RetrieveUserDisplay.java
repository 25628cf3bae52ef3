/*
 * Prints one user as a single line. For example, username x and role y give "Username: x - Role:
 * y".
 */
package ai.ralverex.kgms.console.command.retrieveuser;

import ai.ralverex.kgms.authentication.model.User;

import java.io.PrintWriter;

public class RetrieveUserDisplay {
    private final PrintWriter output;

    public RetrieveUserDisplay(PrintWriter output) {
        this.output = output;
    }

    public void retrieved(User user) {
        output.println("Username: " + user.username() + " - Role: " + user.role());
    }
}
