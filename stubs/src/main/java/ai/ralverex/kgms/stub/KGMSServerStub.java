package ai.ralverex.kgms.stub;

import ai.ralverex.kgms.authentication.model.User;

import io.grpc.Server;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.util.TransmitStatusRuntimeExceptionInterceptor;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the KGMS server, which is not part of this project: it serves the user management
 * services that the consoles call, with the users kept in memory, starting with one admin.
 *
 * <p>Usage: PORT ADMIN_NAME ADMIN_PASSWORD [CERT_PEM KEY_PEM]; with a certificate and key it serves
 * over TLS.</p>
 */
public class KGMSServerStub {

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length != 3 && args.length != 5) {
            System.err.println("Usage: PORT ADMIN_NAME ADMIN_PASSWORD [CERT_PEM KEY_PEM]");
            System.exit(2);
        }

        File cert = args.length == 5 ? new File(args[3]) : null;
        File key = args.length == 5 ? new File(args[4]) : null;
        Server server = start(Integer.parseInt(args[0]), args[1], args[2], cert, key);
        System.out.println("KGMS server stand-in listening on port " + server.getPort());
        server.awaitTermination();
    }

    /**
     * Starts serving on the port, 0 for a free one; cert and key may be null for plaintext.
     */
    public static Server start(int port, String admin, String password, File cert, File key) throws IOException {
        InMemoryUserRepository users = new InMemoryUserRepository();
        users.saveByName(admin, new User(admin, password, "admin"));

        NettyServerBuilder builder = NettyServerBuilder.forPort(port);

        if (cert != null) {
            builder.useTransportSecurity(cert, key);
        }

        ServerInterceptor errors = TransmitStatusRuntimeExceptionInterceptor.instance();

        return builder.addService(ServerInterceptors.intercept(new ConsoleService(users), errors))
                .addService(ServerInterceptors.intercept(new AuthService(users), errors))
                .build()
                .start();
    }
}
