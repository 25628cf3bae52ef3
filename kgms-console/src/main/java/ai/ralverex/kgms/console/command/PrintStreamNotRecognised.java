/*
 * Reports an unrecognised command by printing one line, quoting the input, to a PrintStream.
 */
package ai.ralverex.kgms.console.command;

import java.io.PrintStream;

public class PrintStreamNotRecognised implements NotRecognised {
    private final PrintStream output;

    public PrintStreamNotRecognised(PrintStream output) {
        this.output = output;
    }

    @Override
    public void handle(String command) {
        output.println("Command '" + command + "' not recognized");
    }
}
