package ai.ralverex;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;

/**
 * A key of the Ralverex config file, with the parser that turns its text into a value of type T.
 *
 * @param <T> The type of the value.
 */
public final class RalverexConfigKey<T> {

    /**
     * Parser for keys whose value is a file path, to be passed to key().
     */
    public static final Function<String, Path> PATH = Paths::get;

    public static final RalverexConfigKey<String> SERVER_HOST_NAME = key("server.host-name", Function.identity());

    /**
     * Text that is not a decimal int, a missing value included, makes parse throw
     * NumberFormatException.
     */
    public static final RalverexConfigKey<Integer> GRPC_PORT = key("server.grpc-port", Integer::valueOf);

    private final String name;

    private final Function<String, T> parser;

    private RalverexConfigKey(String name, Function<String, T> parser) {
        this.name = name;
        this.parser = parser;
    }

    public static <T> RalverexConfigKey<T> key(String name, Function<String, T> parser) {
        return new RalverexConfigKey<>(name, parser);
    }

    public String name() {
        return name;
    }

    /**
     * Receives null when the key is absent from the file; the identity parser then returns null.
     */
    public T parse(String value) {
        return parser.apply(value);
    }
}
