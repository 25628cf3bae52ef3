/*
 * Console command that deletes the user named on a delete line through the client and confirms it.
 */
package ai.ralverex.kgms.console.command.deleteuser;

import ai.ralverex.kgms.console.command.Command;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.rpc.UserManagementClient;

import java.util.regex.Matcher;

/**
 * delete user NAME
 */
public class DeleteUserCommand extends GrammarCommand implements Command {
    private final UserManagementClient client;
    private final DeleteUserDisplay display;

    public DeleteUserCommand(UserManagementClient client, DeleteUserDisplay display) {
        super(DELETE_USER);
        this.client = client;
        this.display = display;
    }

    @Override
    public void run(String line) {
        Matcher matcher = arguments(line);
        client.delete(matcher.group(1));
        // Reached only when delete returns normally; an exception from the client skips the
        // message.
        display.deleted();
    }
}
