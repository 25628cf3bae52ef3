package ai.ralverex.kgms.console;

import ai.ralverex.kgms.authentication.service.SignedToken;

/**
 * A shell command that runs the lines it matches on behalf of the user that the token
 * authenticates.
 */
public interface AuthenticatedCommand {
    /**
     * The bus calls run only after this returns true, so it must accept exactly the lines run can
     * parse.
     */
    boolean matches(String line);

    /**
     * @throws ai.ralverex.kgms.console.command.CommandNotMatchedException if the line does not
     *     match this command.
     */
    void run(String line, SignedToken token);
}
