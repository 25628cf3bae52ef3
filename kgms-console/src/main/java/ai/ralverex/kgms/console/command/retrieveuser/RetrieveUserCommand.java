/*
 * Console command that looks up the user named on a retrieve line and prints the result.
 */
package ai.ralverex.kgms.console.command.retrieveuser;

import ai.ralverex.kgms.console.command.Command;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.rpc.UserManagementClient;

import java.util.regex.Matcher;

/**
 * retrieve user NAME
 */
public class RetrieveUserCommand extends GrammarCommand implements Command {
    private final UserManagementClient client;
    private final RetrieveUserDisplay display;

    public RetrieveUserCommand(UserManagementClient client, RetrieveUserDisplay display) {
        super(RETRIEVE_USER);
        this.client = client;
        this.display = display;
    }

    @Override
    public void run(String line) {
        Matcher matcher = arguments(line);
        // Group 1 is the name, so "retrieve user admin" asks the client for "admin" and displays
        // the User it returns.
        display.retrieved(client.retrieve(matcher.group(1)));
    }
}
