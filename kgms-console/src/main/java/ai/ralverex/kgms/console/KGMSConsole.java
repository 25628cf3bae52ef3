/*
 * A command-line console for managing users over gRPC. It parses the options, opens a channel to
 * the contact point given as an option or else to the configured host and gRPC port, and builds a
 * console on that channel. The console logs in, asking for any username or password not passed as
 * an option. It then reads lines in a loop and hands each one to a command bus whose commands
 * share one user-management client and one output writer. Typing exit, or a VM shutdown through
 * the registered hook, closes the client stream and shuts the channel down.
 */
package ai.ralverex.kgms.console;

import ai.ralverex.RalverexConfigKey;
import ai.ralverex.engine.RalverexConfig;
import ai.ralverex.kgms.console.command.CommandBus;
import ai.ralverex.kgms.console.command.PrintWriterNotRecognised;
import ai.ralverex.kgms.console.command.createuser.CreateUserCommand;
import ai.ralverex.kgms.console.command.createuser.CreateUserDisplay;
import ai.ralverex.kgms.console.command.deleteuser.DeleteUserCommand;
import ai.ralverex.kgms.console.command.deleteuser.DeleteUserDisplay;
import ai.ralverex.kgms.console.command.retrieveallusers.RetrieveAllUserCommand;
import ai.ralverex.kgms.console.command.retrieveallusers.RetrieveAllUserDisplay;
import ai.ralverex.kgms.console.command.retrieveuser.RetrieveUserCommand;
import ai.ralverex.kgms.console.command.retrieveuser.RetrieveUserDisplay;
import ai.ralverex.kgms.console.command.updateuser.UpdateUserCommand;
import ai.ralverex.kgms.console.command.updateuser.UpdateUserDisplay;
import ai.ralverex.kgms.console.rpc.GrpcChannelFactory;
import ai.ralverex.kgms.console.rpc.ResponseListener;
import ai.ralverex.kgms.console.rpc.UserManagementClient;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleGrpc;
import ai.ralverex.util.SimpleURI;

import io.grpc.ManagedChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;

import javax.annotation.Nullable;

import jline.console.ConsoleReader;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Console to support different KGMS management procedures.
 *
 */
public class KGMSConsole {

    private static final Logger LOG = LoggerFactory.getLogger(KGMSConsole.class);

    private static final String PROMPT = ">>> ";

    /**
     * Short option names are used both to register the options and to read their values back, so
     * the two always match.
     */
    private static final String USERNAME = "u";

    private static final String PASSWORD = "p";

    private static final String CONTACT_POINT = "c";

    /**
     * A flag that takes no value; its presence alone turns on encryption.
     */
    private static final String TLS = "tls";

    private static final String TRUST_MANAGER = "tm";

    private static final String EXIT_COMMAND = "exit";

    /**
     * It is assigned once in the constructor, before the command bus is built, because every
     * display and the not-recognised handler capture this writer.
     */
    private PrintWriter outPrinter;

    private final ConsoleReader console;

    private final ManagedChannel channel;

    private final CommandBus commandBus;

    private final UserManagementClient userManagementClient;

    public static void main(String[] args) {
        // The exit code is 0 when the console ran and ended normally and 1 when option parsing or
        // console I/O failed. System.exit also runs the shutdown hook.
        int exitCode = startConsole(args, System.in, System.out, RalverexConfig.create()) ? 0 : 1;

        System.exit(exitCode);
    }

    /**
     * A RuntimeException from the channel factory or from login is not caught here and propagates
     * to the caller. Only IOException and ParseException turn into a false result.
     */
    public static boolean startConsole(String[] args, InputStream in, OutputStream out, RalverexConfig config) {
        try {
            CommandLine cmd = initialiseCommandLine(args);

            String username = cmd.getOptionValue(USERNAME);
            String password = cmd.getOptionValue(PASSWORD);

            ManagedChannel channel = getChannel(cmd, config);

            KGMSConsole console = new KGMSConsole(in, out, channel);
            console.start(username, password);

            return true;
        } catch (IOException | ParseException e) {
            LOG.error("Unable to start KGMS console", e);
            return false;
        }
    }

    KGMSConsole(InputStream in, OutputStream out, ManagedChannel channel) throws IOException {
        console = new ConsoleReader(in, out);
        // Command output goes through the ConsoleReader's own output, so printed results and
        // prompts share one stream.
        outPrinter = new PrintWriter(console.getOutput());

        this.channel = channel;

        // synchronous stream observer
        ResponseListener responseListener = new ResponseListener(new ArrayBlockingQueue<>(1));
        // The client opens its bidirectional stream as soon as it is constructed, so the channel
        // must already exist. The listener gets a queue of capacity one, which pairs each request
        // with a single reply.
        userManagementClient = new UserManagementClient(KGMSConsoleGrpc.newStub(channel), responseListener);

        // This must run after outPrinter and userManagementClient are set, because each command
        // and display captures them when it is constructed.
        commandBus = initialiseCommandBus();

        // The hook is registered last, so close() never sees an unset client or channel.
        registerShutdownHook();
    }

    /**
     * Start console shell.
     */
    void start(@Nullable String username, @Nullable String password) throws IOException {
        if (username == null) {
            username = console.readLine("Username: ");
        }

        if (password == null) {
            // The typed characters are echoed as '*'.
            password = console.readLine("Passsword: ", '*');
        }

        // If login fails, the client closes its stream and throws a RuntimeException, so the shell
        // never starts.
        userManagementClient.login(username, password);

        authenticatedShell();
    }

    /**
     * Long-running process which monitor session and processes user's input.
     */
    private void authenticatedShell() throws IOException {
        console.setPrompt(PROMPT);

        String line;

        // A null line means end of input. The loop then ends without calling close(), and the
        // shutdown hook closes things at VM exit.
        while ((line = console.readLine()) != null) {
            // Trimming lets input such as "  exit " match, but the match is case-sensitive, so
            // "EXIT" goes to the command bus.
            if (line.trim().equals(EXIT_COMMAND)) {
                close();
                return;
            }

            commandBus.run(line);
        }
    }

    /**
     * Shutdown all managed channels.
     */
    void close() {
        userManagementClient.close();
        // The client stream is half-closed before the channel is shut down.
        channel.shutdown();
    }

    private CommandBus initialiseCommandBus() {
        return new CommandBus(
                new PrintWriterNotRecognised(outPrinter),
                new CreateUserCommand(userManagementClient, new CreateUserDisplay(outPrinter)),
                new RetrieveAllUserCommand(userManagementClient, new RetrieveAllUserDisplay(outPrinter)),
                new DeleteUserCommand(userManagementClient, new DeleteUserDisplay(outPrinter)),
                new RetrieveUserCommand(userManagementClient, new RetrieveUserDisplay(outPrinter)),
                new UpdateUserCommand(userManagementClient, new UpdateUserDisplay(outPrinter))
        );
    }

    private static ManagedChannel getChannel(CommandLine cmd, RalverexConfig config) {
        SimpleURI contactPoint;

        if (cmd.hasOption(CONTACT_POINT)) {
            contactPoint = new SimpleURI(cmd.getOptionValue(CONTACT_POINT));
        } else {
            // For example, a configured host of kgms-host and a gRPC port of 1234 give the contact
            // point "kgms-host:1234".
            contactPoint = new SimpleURI(config.getProperty(RalverexConfigKey.SERVER_HOST_NAME) + ":" + config.getProperty(RalverexConfigKey.GRPC_PORT));
        }

        // the TLS option takes no argument, so its presence enables encryption
        boolean encryptionEnabled = cmd.hasOption(TLS);
        String trustManager = cmd.getOptionValue(TRUST_MANAGER);

        // There are three cases. Without the TLS flag the channel is plaintext and any
        // trust-manager path is ignored. With the flag alone the default trust applies. With the
        // flag and a path, the certificate file at that path is trusted.
        if (encryptionEnabled) {
            if (trustManager == null) {
                return GrpcChannelFactory.getEncryptedChannel(contactPoint);
            }

            return GrpcChannelFactory.getEncryptedChannel(contactPoint, Paths.get(trustManager));
        } else {
            return GrpcChannelFactory.getChannel(contactPoint);
        }
    }

    private static CommandLine initialiseCommandLine(String[] args) throws ParseException {
        Options options = new Options();

        options.addOption(USERNAME, "username", true, "username of admin user");
        options.addOption(PASSWORD, "password", true, "password of admin user");
        options.addOption(CONTACT_POINT, "contact-point", true, "contact point for gRPC server");
        options.addOption(TLS, "enable-tls", false, "enable TLS encryption");
        options.addOption(TRUST_MANAGER, "trust-manager", true, "path to trust manager for self-signed certificates");

        CommandLineParser parser = new DefaultParser();

        // DefaultParser throws ParseException for an unknown option or a missing option value, and
        // startConsole reports that as a failure.
        return parser.parse(options, args);
    }

    /**
     * Safe close in case of VM shutdown.
     */
    private void registerShutdownHook() {
        // This may run after exit has already closed the console. The client's close returns early
        // once it is terminated.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            close();
        }));
    }
}
