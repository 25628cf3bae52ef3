package ai.ralverex.kgms.console.command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A command that matches the lines of its grammar: words parted by spaces, whose groups are its
 * arguments.
 */
public abstract class GrammarCommand {
    /**
     * Keywords are case-sensitive, and arguments are \S+, so they cannot contain spaces. Example:
     * " create user bob pw admin " gives groups bob, pw and admin.
     */
    public static final Pattern CREATE_USER = Pattern.compile("\\s*create\\s+user\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*");
    public static final Pattern RETRIEVE_ALL_USERS = Pattern.compile("\\s*retrieve\\s+all\\s+users\\s*");
    public static final Pattern RETRIEVE_USER = Pattern.compile("\\s*retrieve\\s+user\\s+(\\S+)\\s*");
    /**
     * The password and role groups are null when their part is left out.
     */
    public static final Pattern UPDATE_USER = Pattern.compile("\\s*update\\s+user\\s+(\\S+)(?:\\s+password\\s+(\\S+))?(?:\\s+role\\s+(\\S+))?\\s*");
    public static final Pattern DELETE_USER = Pattern.compile("\\s*delete\\s+user\\s+(\\S+)\\s*");

    private final Pattern grammar;

    protected GrammarCommand(Pattern grammar) {
        this.grammar = grammar;
    }

    public boolean matches(String line) {
        // matches() requires the whole line to fit the grammar, not just a prefix.
        return grammar.matcher(line).matches();
    }

    /**
     * @throws CommandNotMatchedException if the line does not match the grammar.
     */
    protected Matcher arguments(String line) {
        // Pattern is immutable and each call makes its own Matcher, so commands keep no state
        // between lines.
        Matcher matcher = grammar.matcher(line);

        if (!matcher.matches()) {
            throw new CommandNotMatchedException();
        }

        return matcher;
    }
}
