package ai.ralverex.kgms.console.command;

/**
 * Runs a line with the first command that matches it; a line that none matches goes to
 * NotRecognised.
 */
public class CommandBus {
    private final NotRecognised notRecognised;
    private final Command[] commands;

    public CommandBus(NotRecognised notRecognised, Command... commands) {
        this.notRecognised = notRecognised;
        this.commands = commands;
    }

    public void run(String line) {
        // Commands are tried in constructor order, and at most one runs per line.
        for (Command command : commands) {
            if (command.matches(line)) {
                command.run(line);
                return;
            }
        }

        // An empty line also ends up here, because no grammar matches it.
        notRecognised.handle(line);
    }
}
