/*
 * Reports an unrecognised command by printing one line, quoting the input, to a PrintWriter. The
 * console uses this one.
 */
package ai.ralverex.kgms.console.command;

import java.io.PrintWriter;

public class PrintWriterNotRecognised implements NotRecognised {
    private final PrintWriter output;

    public PrintWriterNotRecognised(PrintWriter output) {
        this.output = output;
    }

    @Override
    public void handle(String command) {
        output.println("Command '" + command + "' not recognized");
    }
}
