package ai.ralverex.kgms.authentication.usecase;

import ai.ralverex.kgms.authentication.service.SignedToken;

/**
 * An operation on behalf of the user that the token authenticates, answering a result.
 *
 * @param <REQ> The request type.
 * @param <RESP> The result type.
 */
public interface UseCaseReqResp<REQ, RESP> {
    RESP execute(REQ request, SignedToken token);
}
