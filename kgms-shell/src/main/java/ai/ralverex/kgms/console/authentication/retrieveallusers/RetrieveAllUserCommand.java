/*
 * Shell command that asks the operation for every user under the caller's token and prints the
 * returned list.
 */
package ai.ralverex.kgms.console.authentication.retrieveallusers;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReqResp;
import ai.ralverex.kgms.authentication.usecase.retrieveallusers.RetrieveAllUserRequest;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.command.retrieveallusers.RetrieveAllUserDisplay;

import java.util.List;

/**
 * retrieve all users
 */
public class RetrieveAllUserCommand extends GrammarCommand implements AuthenticatedCommand {
    private final UseCaseReqResp<RetrieveAllUserRequest, List<User>> operation;
    private final RetrieveAllUserDisplay display;

    public RetrieveAllUserCommand(UseCaseReqResp<RetrieveAllUserRequest, List<User>> operation, RetrieveAllUserDisplay display) {
        super(RETRIEVE_ALL_USERS);
        this.operation = operation;
        this.display = display;
    }

    @Override
    public void run(String line, SignedToken token) {
        // Called only to reject a non-matching line with CommandNotMatchedException; the grammar
        // has no groups to read.
        arguments(line);
        // The request carries no fields, so which users come back is decided by the operation and
        // the token.
        display.retrieved(operation.execute(new RetrieveAllUserRequest(), token));
    }
}
