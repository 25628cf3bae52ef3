/*
 * Shell command that builds a DeleteUserRequest from the named user and executes it with the
 * caller's token.
 */
package ai.ralverex.kgms.console.authentication.deleteuser;

import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReq;
import ai.ralverex.kgms.authentication.usecase.deleteuser.DeleteUserRequest;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.command.deleteuser.DeleteUserDisplay;

/**
 * delete user NAME
 */
public class DeleteUserCommand extends GrammarCommand implements AuthenticatedCommand {
    private final UseCaseReq<DeleteUserRequest> operation;
    private final DeleteUserDisplay display;

    public DeleteUserCommand(UseCaseReq<DeleteUserRequest> operation, DeleteUserDisplay display) {
        super(DELETE_USER);
        this.operation = operation;
        this.display = display;
    }

    @Override
    public void run(String line, SignedToken token) {
        // arguments checks the line and returns its matcher; group 1 is the name, so "delete user
        // x" deletes x.
        operation.execute(new DeleteUserRequest(arguments(line).group(1)), token);
        // The confirmation follows only a normal return from execute.
        display.deleted();
    }
}
