/*
 * Console command that sends a name and an optional new password and role to the client, then
 * confirms.
 */
package ai.ralverex.kgms.console.command.updateuser;

import ai.ralverex.kgms.console.command.Command;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.rpc.UserManagementClient;

import java.util.regex.Matcher;

/**
 * update user NAME [password PASSWORD] [role ROLE]
 */
public class UpdateUserCommand extends GrammarCommand implements Command {
    private final UserManagementClient client;
    private final UpdateUserDisplay display;

    public UpdateUserCommand(UserManagementClient client, UpdateUserDisplay display) {
        super(UPDATE_USER);
        this.client = client;
        this.display = display;
    }

    @Override
    public void run(String line) {
        Matcher matcher = arguments(line);
        // Missing parts pass as null: "update user x role r" sends (x, null, r); password must
        // come before role, so "role r password p" does not match.
        client.update(matcher.group(1), matcher.group(2), matcher.group(3));
        display.updated();
    }
}
