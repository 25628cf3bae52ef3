/*
 * Shell command that turns a create line into a CreateNewUserRequest, executes it with the
 * caller's token, then confirms.
 */
package ai.ralverex.kgms.console.authentication.createuser;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReqResp;
import ai.ralverex.kgms.authentication.usecase.createuser.CreateNewUserRequest;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.command.createuser.CreateUserDisplay;

import java.util.regex.Matcher;

/**
 * create user NAME PASSWORD ROLE
 */
public class CreateUserCommand extends GrammarCommand implements AuthenticatedCommand {
    private final UseCaseReqResp<CreateNewUserRequest, User> operation;
    private final CreateUserDisplay display;

    public CreateUserCommand(UseCaseReqResp<CreateNewUserRequest, User> operation, CreateUserDisplay display) {
        super(CREATE_USER);
        this.operation = operation;
        this.display = display;
    }

    @Override
    public void run(String line, SignedToken token) {
        // Throws CommandNotMatchedException if run is called with a line this grammar rejects.
        Matcher matcher = arguments(line);
        // Groups 1 to 3 map in order to name, password and role, so "create user n p r" builds the
        // request (n, p, r).
        operation.execute(new CreateNewUserRequest(matcher.group(1), matcher.group(2), matcher.group(3)), token);
        // Runs only after execute returns, so an exception from the operation leaves no
        // confirmation.
        display.created();
    }
}
