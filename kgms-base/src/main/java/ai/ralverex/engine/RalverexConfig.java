/*
 * Loads the settings properties once, in create(), and answers typed values through
 * RalverexConfigKey, whose parser turns the stored text into the key's type.
 */
package ai.ralverex.engine;

import ai.ralverex.RalverexConfigKey;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The Ralverex settings, read from the properties file named by the system property
 * ralverex.conf, else from conf/ralverex.properties in the working directory.
 */
public class RalverexConfig {

    public static final String CONFIG_FILE_PROPERTY = "ralverex.conf";

    private static final String DEFAULT_CONFIG_FILE = "conf/ralverex.properties";

    private final Properties properties;

    private RalverexConfig(Properties properties) {
        this.properties = properties;
    }

    public static RalverexConfig create() {
        Properties properties = new Properties();

        // Properties.load reads the stream as ISO-8859-1, and try-with-resources closes it even
        // when loading fails.
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty(CONFIG_FILE_PROPERTY, DEFAULT_CONFIG_FILE)))) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file comes out as an unchecked exception, so callers of
            // create() need no throws clause.
            throw new UncheckedIOException(e);
        }

        return new RalverexConfig(properties);
    }

    public <T> T getProperty(RalverexConfigKey<T> key) {
        // An absent key hands null to the parser: an identity key returns null, while
        // Integer.valueOf(null) for GRPC_PORT throws NumberFormatException.
        return key.parse(properties.getProperty(key.name()));
    }
}
