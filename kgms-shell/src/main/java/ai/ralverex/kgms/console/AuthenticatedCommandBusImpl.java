package ai.ralverex.kgms.console;

import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.console.command.NotRecognised;

/**
 * Runs a line with the first command that matches it, passing the token on; a line that none
 * matches goes to NotRecognised.
 */
public class AuthenticatedCommandBusImpl implements AuthenticatedCommandBus {
    private final NotRecognised notRecognised;
    private final AuthenticatedCommand[] commands;

    public AuthenticatedCommandBusImpl(NotRecognised notRecognised, AuthenticatedCommand[] commands) {
        this.notRecognised = notRecognised;
        // The array is kept as given. Its order decides which command handles a line that several
        // match.
        this.commands = commands;
    }

    @Override
    public void run(String line, SignedToken token) {
        // Stops at the first match, so at most one command runs per line.
        for (AuthenticatedCommand command : commands) {
            if (command.matches(line)) {
                command.run(line, token);
                return;
            }
        }

        // Any line no command matches ends up here, including an empty one.
        notRecognised.handle(line);
    }
}
