package ai.ralverex.kgms.console.command;

/**
 * A console command that runs the lines it matches.
 */
public interface Command {
    /**
     * Must accept every line that run accepts, since CommandBus calls run only after matches
     * returns true.
     */
    boolean matches(String line);

    /**
     * @throws CommandNotMatchedException if the line does not match this command.
     */
    void run(String line);
}
