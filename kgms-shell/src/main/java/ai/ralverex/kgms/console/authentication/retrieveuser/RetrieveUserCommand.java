/*
 * Shell command that fetches the user named on a retrieve line under the caller's token and
 * displays it.
 */
package ai.ralverex.kgms.console.authentication.retrieveuser;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReqResp;
import ai.ralverex.kgms.authentication.usecase.retrieveuser.RetrieveUserRequest;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.command.GrammarCommand;
import ai.ralverex.kgms.console.command.retrieveuser.RetrieveUserDisplay;

/**
 * retrieve user NAME
 */
public class RetrieveUserCommand extends GrammarCommand implements AuthenticatedCommand {
    /**
     * Answers a User for a RetrieveUserRequest, which the display receives unchanged.
     */
    private final UseCaseReqResp<RetrieveUserRequest, User> operation;
    private final RetrieveUserDisplay display;

    public RetrieveUserCommand(UseCaseReqResp<RetrieveUserRequest, User> operation, RetrieveUserDisplay display) {
        super(RETRIEVE_USER);
        this.operation = operation;
        this.display = display;
    }

    @Override
    public void run(String line, SignedToken token) {
        // A non-matching line throws inside arguments before execute runs, and a failing execute
        // leaves nothing printed.
        display.retrieved(operation.execute(new RetrieveUserRequest(arguments(line).group(1)), token));
    }
}
