/*
 * Runs an interactive user-administration console against a gRPC server. startShell parses the -u,
 * -p and -c options, picks the server address, builds a GrpcClient and a shell, and then calls
 * start. start fills in a missing username or password from the console, authenticates once and
 * keeps the token in authToken. It then passes each input line, with that token, to a command bus.
 * The bus holds one command per user operation, each paired with a display that writes to the
 * shared outPrinter, plus a PrintWriterNotRecognised built on the same printer.
 */
package ai.ralverex.kgms;

import ai.ralverex.RalverexConfigKey;
import ai.ralverex.engine.RalverexConfig;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.console.AuthenticatedCommand;
import ai.ralverex.kgms.console.AuthenticatedCommandBus;
import ai.ralverex.kgms.console.AuthenticatedCommandBusImpl;
import ai.ralverex.kgms.console.authentication.createuser.CreateUserCommand;
import ai.ralverex.kgms.console.authentication.deleteuser.DeleteUserCommand;
import ai.ralverex.kgms.console.authentication.retrieveallusers.RetrieveAllUserCommand;
import ai.ralverex.kgms.console.authentication.retrieveuser.RetrieveUserCommand;
import ai.ralverex.kgms.console.authentication.updateuser.UpdateUserCommand;
import ai.ralverex.kgms.console.command.PrintWriterNotRecognised;
import ai.ralverex.kgms.console.command.createuser.CreateUserDisplay;
import ai.ralverex.kgms.console.command.deleteuser.DeleteUserDisplay;
import ai.ralverex.kgms.console.command.retrieveallusers.RetrieveAllUserDisplay;
import ai.ralverex.kgms.console.command.retrieveuser.RetrieveUserDisplay;
import ai.ralverex.kgms.console.command.updateuser.UpdateUserDisplay;
import ai.ralverex.kgms.rpc.GrpcClient;
import ai.ralverex.util.SimpleURI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;

import javax.annotation.Nullable;

import jline.console.ConsoleReader;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KGMSClientShell {

    private static final Logger LOG = LoggerFactory.getLogger(KGMSClientShell.class);
    /**
     * Certificate file that GrpcClient trusts for TLS, read from the config key
     * kgms.client.trust-store.
     */
    private static final RalverexConfigKey<Path> KGMS_TRUST_STORE_PATH = RalverexConfigKey.key("kgms.client.trust-store", RalverexConfigKey.PATH);
    private static final String PROMPT = ">>> ";

    /**
     * Null until start authenticates; after that the same token goes with every command line.
     */
    private SignedToken authToken;
    private PrintWriter outPrinter;
    private final ConsoleReader console;
    private final GrpcClient grpcClient;
    private final AuthenticatedCommandBus commandBus;

    public static void main(String[] args) {
        // Exit code 0 once the shell's read loop has ended normally, 1 if option parsing or an I/O
        // step failed.
        int exitCode = startShell(args, System.in, System.out, RalverexConfig.create()) ? 0 : 1;
        System.exit(exitCode);
    }

    /**
     * Returns true only after the input loop in start has ended at end of stream. A ParseException
     * from bad options, or an IOException, is logged and gives false. The IOException case
     * includes the SSLException that GrpcClient throws for an unusable certificate.
     */
    public static boolean startShell(String[] args, InputStream in, OutputStream out, RalverexConfig config) {
        Options options = new Options();
        options.addOption("u", "username", true, "username of admin user");
        options.addOption("p", "password", true, "password of admin user");
        options.addOption("c", "contact-point", true, "contact point for gRPC server");
        CommandLineParser parser = new DefaultParser();

        try {
            CommandLine cmd = parser.parse(options, args);
            String grpcHost;
            int grpcPort;

            // An explicit contact point takes priority over the server host and gRPC port from the
            // Ralverex config.
            if (cmd.hasOption('c')) {
                // Host and port both come from the contact point, so the config's server host and
                // gRPC port are not read at all in this branch.
                SimpleURI contactPoint = new SimpleURI(cmd.getOptionValue('c'));
                grpcHost = contactPoint.getHost();
                grpcPort = contactPoint.getPort();
            } else {
                grpcHost = config.getProperty(RalverexConfigKey.SERVER_HOST_NAME);
                grpcPort = config.getProperty(RalverexConfigKey.GRPC_PORT);
            }

            // The trust-store path always comes from config, even when -c overrides the host and
            // port.
            GrpcClient grpcClient = new GrpcClient(grpcHost, grpcPort, config.getProperty(KGMS_TRUST_STORE_PATH));
            KGMSClientShell shell = new KGMSClientShell(in, out, grpcClient);
            // An absent option leaves null here, which start takes as a cue to prompt for that
            // value.
            String username = cmd.getOptionValue('u');
            String password = cmd.getOptionValue('p');
            shell.start(username, password);

            return true;
        } catch (IOException | ParseException e) {
            LOG.error("Unable to start KGMS console", e);
            return false;
        }
    }

    KGMSClientShell(InputStream in, OutputStream out, GrpcClient grpcClient) throws IOException {
        this.console = new ConsoleReader(in, out);
        // The printer wraps the console's own output, so prompts and command displays share one
        // stream. commandBus is built last because initialiseCommandBus reads both outPrinter and
        // grpcClient.
        this.outPrinter = new PrintWriter(console.getOutput());
        this.grpcClient = grpcClient;
        this.commandBus = initialiseCommandBus();
    }

    void start(@Nullable String username, @Nullable String password) throws IOException {
        if (username == null) {
            username = console.readLine("Username: ");
        }

        if (password == null) {
            // The '*' mask echoes the password as asterisks instead of the typed characters.
            password = console.readLine("Password: ", '*');
        }

        // This is the only authentication step; if the blocking RPC fails, it throws here before
        // the command prompt is ever shown.
        this.authToken = grpcClient.authenticateUser(username, password);

        authenticatedShell();
    }

    private void authenticatedShell() throws IOException {
        console.setPrompt(PROMPT);
        String line;

        // readLine returns null at end of input, which ends the loop and the shell. Every non-null
        // line, blank ones included, goes to the bus.
        while ((line = console.readLine()) != null) {
            commandBus.run(line, authToken);
        }
    }

    private AuthenticatedCommandBus initialiseCommandBus() {
        // The grpcClient factory methods only build lambdas, so no RPC is made while the bus is
        // assembled.
        return new AuthenticatedCommandBusImpl(new PrintWriterNotRecognised(outPrinter), new AuthenticatedCommand[]{
                new CreateUserCommand(grpcClient.createNewUser(), new CreateUserDisplay(outPrinter)),
                new RetrieveAllUserCommand(grpcClient.retrieveAllUser(), new RetrieveAllUserDisplay(outPrinter)),
                new DeleteUserCommand(grpcClient.deleteUser(), new DeleteUserDisplay(outPrinter)),
                new RetrieveUserCommand(grpcClient.retrieveUser(), new RetrieveUserDisplay(outPrinter)),
                new UpdateUserCommand(grpcClient.updateUser(), new UpdateUserDisplay(outPrinter))
        });
    }
}
