/*
 * End-to-end tests that run the shell over byte streams against one gRPC server started by
 * KGMSServerStub with a self-signed certificate. Every session gets a fresh RalverexConfig that
 * names that server and trusts the certificate, so no contact-point argument is passed. Users
 * created by one test stay on the shared server, so the tests use distinct names.
 */
package ai.ralverex.kgms;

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

public class KGMSClientShellTest {
    /**
     * Its certificate file is both the server's identity and the trust store that the config
     * names.
     */
    private static SelfSignedCertificate certificate;
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        certificate = new SelfSignedCertificate("localhost");
        // Port 0 picks a free port, which config() reads back through getPort().
        server = KGMSServerStub.start(0, "admin", "secret", certificate.certificate(), certificate.privateKey());
    }

    @AfterClass
    public static void stopServer() {
        server.shutdownNow();
        // Removes the certificate's temporary files after the server stops.
        certificate.delete();
    }

    /**
     * A config file with the stand-in's host and port and the given trust store.
     */
    private static RalverexConfig config(String trustStore) throws IOException {
        File file = File.createTempFile("ralverex", ".properties");
        // Deleting on exit is enough because create() has already loaded the file by the time
        // config() returns.
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList("server.host-name=localhost", "server.grpc-port=" + server.getPort(),
                "kgms.client.trust-store=" + trustStore));
        // The property is set only while create() loads the file and is restored in the finally
        // block, even if loading fails.
        String shipped = System.setProperty(RalverexConfig.CONFIG_FILE_PROPERTY, file.getPath());

        try {
            return RalverexConfig.create();
        } finally {
            System.setProperty(RalverexConfig.CONFIG_FILE_PROPERTY, shipped);
        }
    }

    private static String shell(String input, String... args) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8));
        // Builds a new config for each session, and startShell must report true.
        assertTrue(KGMSClientShell.startShell(args, in, out, config(certificate.certificate().getPath())));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String admin(String input) throws IOException {
        // Credentials come as arguments here; the prompted-login test feeds them as the first two
        // input lines instead.
        return shell(input, "-u", "admin", "-p", "secret");
    }

    @Test
    public void logsInWithPromptedCredentials() throws IOException {
        assertTrue(shell("admin\nsecret\nretrieve user admin\n").contains("Username: admin - Role: admin"));
    }

    @Test
    public void createsUser() throws IOException {
        assertTrue(admin("create user bob pw user\nretrieve user bob\n").contains("User created!\n>>> Username: bob - Role: user"));
    }

    @Test
    public void retrievesAllUsers() throws IOException {
        admin("create user amy pw user\n");
        String out = admin("retrieve all users\n");
        assertTrue(out.contains("Username: admin - Role: admin") && out.contains("Username: amy - Role: user"));
    }

    @Test
    public void retrievesUser() throws IOException {
        assertTrue(admin("retrieve user admin\n").contains(">>> Username: admin - Role: admin"));
    }

    @Test
    public void updatesOnlyTheGivenParts() throws IOException {
        String out = admin("create user carl pw user\nupdate user carl role boss\nretrieve user carl\n");
        // Only the role changed here; the separate login below confirms the password update and
        // the kept role.
        assertTrue(out.contains("User updated.\n>>> Username: carl - Role: boss"));

        admin("update user carl password pw2\n");
        assertTrue(shell("retrieve user carl\n", "-u", "carl", "-p", "pw2").contains("Username: carl - Role: boss"));
    }

    @Test
    public void deletesUser() throws IOException {
        String out = admin("create user dora pw user\ndelete user dora\nretrieve all users\n");
        assertTrue(out.contains("User deleted."));
        // The deleted user must be gone from the listing taken later in the same session.
        assertFalse(out.contains("dora - Role"));
    }

    @Test
    public void reportsUnknownLine() throws IOException {
        // Matches no grammar, so the line reaches the not-recognised handler.
        assertTrue(admin("retrieve users\n").contains("Command 'retrieve users' not recognized"));
    }

    @Test
    public void wrongPasswordThrows() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> shell("", "-u", "admin", "-p", "wrong"));
        // The thrown message must include the text of ErrorMessage.INCORRECT_PASSWORD_PROVIDED.
        assertTrue(e.getMessage().contains(ErrorMessage.INCORRECT_PASSWORD_PROVIDED.getMessage()));
    }

    @Test
    public void missingTrustStoreFails() throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
        String[] args = {"-u", "admin", "-p", "secret"};
        // The config names a trust store path that does not exist, and startShell must answer
        // false rather than throw.
        assertFalse(KGMSClientShell.startShell(args, in, new ByteArrayOutputStream(), config("no-such-cert.pem")));
    }
}
