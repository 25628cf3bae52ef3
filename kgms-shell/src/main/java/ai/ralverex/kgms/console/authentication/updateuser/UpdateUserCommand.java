/*
 * Shell command that builds an UpdateUserRequest from an update line, executes it with the
 * caller's token, then confirms.
 */
package ai.ralverex.kgms.console.authentication.updateuser;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReqResp;
import ai.ralverex.kgms.authentication.usecase.updateuser.UpdateUserRequest;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.command.updateuser.UpdateUserDisplay;

import java.util.regex.Matcher;

/**
 * update user NAME [password PASSWORD] [role ROLE]
 */
public class UpdateUserCommand extends GrammarCommand implements AuthenticatedCommand {
    private final UseCaseReqResp<UpdateUserRequest, User> operation;
    private final UpdateUserDisplay display;

    public UpdateUserCommand(UseCaseReqResp<UpdateUserRequest, User> operation, UpdateUserDisplay display) {
        super(UPDATE_USER);
        this.operation = operation;
        this.display = display;
    }

    @Override
    public void run(String line, SignedToken token) {
        // Throws CommandNotMatchedException for a line outside the grammar.
        Matcher matcher = arguments(line);
        // Omitted parts stay null, which the request treats as unchanged: "update user x password
        // p" becomes (x, p, null) and keeps the role.
        operation.execute(new UpdateUserRequest(matcher.group(1), matcher.group(2), matcher.group(3)), token);
        // Printed only when execute returns normally.
        display.updated();
    }
}
