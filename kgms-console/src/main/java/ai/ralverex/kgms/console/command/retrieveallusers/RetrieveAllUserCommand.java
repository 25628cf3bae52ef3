/*
 * Console command that fetches every user through the client and hands the list to the display.
 */
package ai.ralverex.kgms.console.command.retrieveallusers;

import ai.ralverex.kgms.console.command.Command;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.rpc.UserManagementClient;

/**
 * retrieve all users
 */
public class RetrieveAllUserCommand extends GrammarCommand implements Command {
    private final UserManagementClient client;
    private final RetrieveAllUserDisplay display;

    public RetrieveAllUserCommand(UserManagementClient client, RetrieveAllUserDisplay display) {
        super(RETRIEVE_ALL_USERS);
        this.client = client;
        this.display = display;
    }

    @Override
    public void run(String line) {
        // The matcher is discarded because the grammar has no groups; the call only rejects a
        // non-matching line before any request is made.
        arguments(line);
        display.retrieved(client.retrieveAll());
    }
}
