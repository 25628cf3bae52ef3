/*
 * Console command that parses a create line, sends its three arguments through the client, then
 * prints the confirmation.
 */
package ai.ralverex.kgms.console.command.createuser;

import ai.ralverex.kgms.console.command.Command;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.rpc.UserManagementClient;

import java.util.regex.Matcher;

/**
 * create user NAME PASSWORD ROLE
 */
public class CreateUserCommand extends GrammarCommand implements Command {
    private final UserManagementClient client;
    private final CreateUserDisplay display;

    public CreateUserCommand(UserManagementClient client, CreateUserDisplay display) {
        super(CREATE_USER);
        this.client = client;
        this.display = display;
    }

    @Override
    public void run(String line) {
        // Throws CommandNotMatchedException for a non-matching line; "create user n p r" yields
        // groups n, p and r.
        Matcher matcher = arguments(line);
        client.create(matcher.group(1), matcher.group(2), matcher.group(3));
        // Printed only after create returns, so a failing call shows no confirmation.
        display.created();
    }
}
