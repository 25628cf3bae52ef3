/*
 * End-to-end tests that drive the console over byte streams against a gRPC server started by
 * KGMSServerStub, checking the printed text for each user command, both login paths, TLS and
 * addressing from the config file. One server serves the whole class, so users created in one test
 * stay for the others, and each test uses its own user names.
 */
package ai.ralverex.kgms.console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ai.ralverex.engine.RalverexConfig;
import ai.ralverex.kgms.stub.KGMSServerStub;
import ai.ralverex.kgms.util.ErrorMessage;

import io.grpc.Server;
import io.netty.handler.ssl.util.SelfSignedCertificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class KGMSConsoleTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back through getPort(); the TLS test
        // starts its own server with a certificate instead of these nulls.
        server = KGMSServerStub.start(0, "admin", "secret", null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.shutdownNow();
    }

    private static String console(String input, String... args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8));
        // Each session reads the config anew, and the test fails unless startConsole reports true.
        assertTrue(KGMSConsole.startConsole(args, in, out, RalverexConfig.create()));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String admin(String input) {
        // Passes the contact point and admin credentials as arguments, unlike the prompted-login
        // test.
        return console(input, "-c", "localhost:" + server.getPort(), "-u", "admin", "-p", "secret");
    }

    @Test
    public void logsInWithPromptedCredentials() {
        // Without -u and -p, the first two input lines supply the username and password and the
        // third is the command.
        String out = console("admin\nsecret\nretrieve all users\n", "-c", "localhost:" + server.getPort());
        assertTrue(out.contains("Username: admin - Role: admin"));
    }

    @Test
    public void createsUser() {
        // The expected text spans both commands: the confirmation, a newline, then ">>> " before
        // the retrieved user.
        assertTrue(admin("create user bob pw user\nretrieve user bob\n").contains("User created!\n>>> Username: bob - Role: user"));
    }

    @Test
    public void retrievesAllUsers() {
        // Created in a separate session, so the later listing shows the change held on the server.
        admin("create user amy pw user\n");
        String out = admin("retrieve all users\n");
        assertTrue(out.contains("Username: admin - Role: admin") && out.contains("Username: amy - Role: user"));
    }

    @Test
    public void retrievesUser() {
        assertTrue(admin("retrieve user admin\n").contains(">>> Username: admin - Role: admin"));
    }

    @Test
    public void updatesOnlyTheGivenParts() {
        String out = admin("create user carl pw user\nupdate user carl role boss\nretrieve user carl\n");
        assertTrue(out.contains("User updated.\n>>> Username: carl - Role: boss"));

        admin("update user carl password pw2\n");
        // Logging in as that user with the new password shows the password update took effect and
        // the role was kept.
        out = console("retrieve user carl\n", "-c", "localhost:" + server.getPort(), "-u", "carl", "-p", "pw2");
        assertTrue(out.contains("Username: carl - Role: boss"));
    }

    @Test
    public void deletesUser() {
        String out = admin("create user dora pw user\ndelete user dora\nretrieve all users\n");
        assertTrue(out.contains("User deleted."));
        // The deleted user must be absent from the listing taken afterwards in the same session.
        assertFalse(out.contains("dora - Role"));
    }

    @Test
    public void reportsUnknownLine() {
        // "retrieve users" matches neither retrieve grammar, so it falls through to the
        // not-recognised handler.
        assertTrue(admin("retrieve users\n").contains("Command 'retrieve users' not recognized"));
    }

    @Test
    public void exitEndsTheConsole() {
        // No user lines may appear, so the command after exit must never run.
        assertFalse(admin("exit\nretrieve all users\n").contains("Username:"));
    }

    @Test
    public void connectsOverTls() throws Exception {
        SelfSignedCertificate certificate = new SelfSignedCertificate("localhost");
        // A separate server on its own free port, using the self-signed certificate and its
        // private key.
        Server tlsServer = KGMSServerStub.start(0, "admin", "secret", certificate.certificate(), certificate.privateKey());

        try {
            // The certificate file serves as the trust material given after -tm, alongside
            // --enable-tls.
            String out = console("retrieve all users\n", "-c", "localhost:" + tlsServer.getPort(), "--enable-tls",
                    "-tm", certificate.certificate().getPath(), "-u", "admin", "-p", "secret");
            assertTrue(out.contains("Username: admin - Role: admin"));
        } finally {
            // The server is stopped and the certificate's temporary files removed even when the
            // assertion fails.
            tlsServer.shutdownNow();
            certificate.delete();
        }
    }

    @Test
    public void takesHostAndPortFromConfig() throws IOException {
        File config = File.createTempFile("ralverex", ".properties");
        Files.write(config.toPath(), Arrays.asList("server.host-name=localhost", "server.grpc-port=" + server.getPort()));
        // Points create() at the temporary file, keeping the previous value to restore.
        String shipped = System.setProperty(RalverexConfig.CONFIG_FILE_PROPERTY, config.getPath());

        try {
            // No -c argument here: host and port must come from the server.host-name and
            // server.grpc-port keys written above.
            assertTrue(console("retrieve user admin\n", "-u", "admin", "-p", "secret").contains("Role: admin"));
        } finally {
            System.setProperty(RalverexConfig.CONFIG_FILE_PROPERTY, shipped);
            config.delete();
        }
    }

    @Test
    public void wrongPasswordThrows() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> console("", "-c", "localhost:" + server.getPort(), "-u", "admin", "-p", "wrong"));
        // The exception message must include the text of ErrorMessage.INCORRECT_PASSWORD_PROVIDED.
        assertTrue(e.getMessage().contains(ErrorMessage.INCORRECT_PASSWORD_PROVIDED.getMessage()));
    }

    @Test
    public void contactPointWithoutPortIsRefused() {
        // A contact point with no colon must raise IllegalArgumentException, the type SimpleURI
        // throws for input like "localhost".
        assertThrows(IllegalArgumentException.class, () -> console("", "-c", "localhost", "-u", "admin", "-p", "secret"));
    }
}
