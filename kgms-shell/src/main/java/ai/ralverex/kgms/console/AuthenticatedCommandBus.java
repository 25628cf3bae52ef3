/*
 * Runs one shell line on behalf of the user that the token authenticates.
 */
package ai.ralverex.kgms.console;

import ai.ralverex.kgms.authentication.service.SignedToken;

public interface AuthenticatedCommandBus {
    void run(String line, SignedToken token);
}
