/*
 * An unchecked exception whose message is the command-not-matched error text.
 */
package ai.ralverex.kgms.console.command;

import ai.ralverex.kgms.util.ErrorMessage;

public class CommandNotMatchedException extends RuntimeException {
    public CommandNotMatchedException() {
        super(ErrorMessage.ERROR_COMMAND_NOT_MATCHED.getMessage());
    }
}
