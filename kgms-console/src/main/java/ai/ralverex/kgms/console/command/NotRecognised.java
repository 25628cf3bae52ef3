/*
 * A callback for input lines that match no command.
 */
package ai.ralverex.kgms.console.command;

public interface NotRecognised {
    void handle(String command);
}
