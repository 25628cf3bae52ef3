/*
 * Builds Netty gRPC channels to a SimpleURI's host and port. Each channel raises the inbound
 * message limit to Integer.MAX_VALUE, so large replies are not rejected by gRPC's default size
 * cap. The plaintext variant disables TLS. The encrypted variants either use the builder's default
 * TLS with the platform trust store, or build an SslContext that trusts a given certificate file.
 * An SSLException from building that context is rethrown unchecked.
 */
package ai.ralverex.kgms.console.rpc;

import ai.ralverex.util.SimpleURI;

import io.grpc.ManagedChannel;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;

import java.io.File;
import java.nio.file.Path;

import javax.net.ssl.SSLException;

public class GrpcChannelFactory {

    public static final int GRPC_MAX_MESSAGE_SIZE_IN_BYTES = Integer.MAX_VALUE;

    public static ManagedChannel getChannel(SimpleURI uri) {
        return NettyChannelBuilder.forAddress(uri.getHost(), uri.getPort())
                .maxInboundMessageSize(GRPC_MAX_MESSAGE_SIZE_IN_BYTES)
                .usePlaintext()
                .build();
    }

    public static ManagedChannel getEncryptedChannel(SimpleURI uri, Path trustedCertPath) {
        // GrpcSslContexts' trustManager takes a File, so the Path is converted.
        File trustedCert = new File(trustedCertPath.toString());

        try {
            return NettyChannelBuilder.forAddress(uri.getHost(), uri.getPort())
                    .maxInboundMessageSize(GRPC_MAX_MESSAGE_SIZE_IN_BYTES)
                    .sslContext(GrpcSslContexts.forClient()
                            .trustManager(trustedCert)
                            .build())
                    .build();
        } catch (SSLException e) {
            throw new RuntimeException(e);
        }
    }

    public static ManagedChannel getEncryptedChannel(SimpleURI uri) {
        // Neither usePlaintext nor an sslContext is set, so the builder's default TLS negotiation
        // and the JVM's default trust apply.
        return NettyChannelBuilder.forAddress(uri.getHost(), uri.getPort())
                .maxInboundMessageSize(GRPC_MAX_MESSAGE_SIZE_IN_BYTES)
                .build();
    }
}
