package ai.ralverex.kgms.authentication.usecase;

import ai.ralverex.kgms.authentication.service.SignedToken;

/**
 * An operation on behalf of the user that the token authenticates, with no result.
 *
 * @param <REQ> The request type.
 */
public interface UseCaseReq<REQ> {
    void execute(REQ request, SignedToken token);
}
