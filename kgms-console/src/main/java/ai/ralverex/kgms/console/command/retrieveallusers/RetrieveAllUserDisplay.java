/*
 * Prints a user list by handing each entry to a single-user display that writes to the same
 * writer.
 */
package ai.ralverex.kgms.console.command.retrieveallusers;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.console.command.retrieveuser.RetrieveUserDisplay;

import java.io.PrintWriter;
import java.util.List;

/**
 * Prints one line per user, in the form of RetrieveUserDisplay.
 */
public class RetrieveAllUserDisplay {
    private final RetrieveUserDisplay userDisplay;

    public RetrieveAllUserDisplay(PrintWriter output) {
        this.userDisplay = new RetrieveUserDisplay(output);
    }

    public void retrieved(List<User> users) {
        // Users print in list order, one line each; an empty list prints nothing.
        users.forEach(userDisplay::retrieved);
    }
}
