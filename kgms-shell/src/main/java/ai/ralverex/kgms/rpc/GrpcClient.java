/*
 * Holds one TLS gRPC channel and blocking stub for user administration, created in the constructor
 * and shared by every method. authenticateUser calls the server immediately and wraps the returned
 * token. Each other public method returns a lambda and makes no call itself. Given a request and a
 * SignedToken, the lambda builds an AuthenticatedRequest carrying the token, plus a User message
 * except when listing, and calls the matching stub method. Results are rebuilt as User objects,
 * several of them from the request's own fields rather than from the server's reply.
 */
package ai.ralverex.kgms.rpc;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.authentication.service.SignedToken;
import ai.ralverex.kgms.authentication.usecase.UseCaseReq;
import ai.ralverex.kgms.authentication.usecase.UseCaseReqResp;
import ai.ralverex.kgms.authentication.usecase.createuser.CreateNewUserRequest;
import ai.ralverex.kgms.authentication.usecase.deleteuser.DeleteUserRequest;
import ai.ralverex.kgms.authentication.usecase.retrieveallusers.RetrieveAllUserRequest;
import ai.ralverex.kgms.authentication.usecase.retrieveuser.RetrieveUserRequest;
import ai.ralverex.kgms.authentication.usecase.updateuser.UpdateUserRequest;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthGrpc;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthProto;

import io.grpc.Channel;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLException;

public class GrpcClient {

    private final Channel channel;
    private final KGMSConsoleAuthGrpc.KGMSConsoleAuthBlockingStub stub;

    /**
     * trustCertPath must name a certificate file that Netty can read. The channel uses TLS with no
     * plaintext option. Building the channel does not contact the server; connection errors appear
     * on the first stub call.
     */
    public GrpcClient(String host, int port, Path trustCertPath) throws SSLException {
        File trustedCert = new File(trustCertPath.toString());
        // Writes the certificate path to standard output, not to the shell's console stream.
        System.out.println(trustedCert);
        SslContextBuilder sslContextBuilder;
        try {
            sslContextBuilder = GrpcSslContexts.forClient().trustManager(trustedCert);
        } catch (IllegalArgumentException e) {
            // Netty reports a missing or malformed certificate file this way.
            throw new SSLException(e);
        }
        channel = NettyChannelBuilder.forAddress(host, port)
                .sslContext(sslContextBuilder.build())
                .build();
        stub = KGMSConsoleAuthGrpc.newBlockingStub(channel);
    }

    public SignedToken authenticateUser(String username, String password) {
        KGMSConsoleAuthProto.User userRequest =
                KGMSConsoleAuthProto.User.newBuilder()
                        .setUsername(username)
                        .setPassword(password)
                        .build();

        // The blocking stub throws a gRPC runtime exception when the call fails, so a SignedToken
        // is returned only for a successful reply.
        return new SignedToken(stub.authenticateUser(userRequest).getToken());
    }

    public UseCaseReqResp<CreateNewUserRequest, User> createNewUser() {
        return (req, token) -> {
            KGMSConsoleAuthProto.User userRequest =
                    KGMSConsoleAuthProto.User.newBuilder()
                            .setUsername(req.username)
                            .setPassword(req.password)
                            .setRole(req.role)
                            .build();

            KGMSConsoleAuthProto.AuthenticatedRequest authRequest =
                    KGMSConsoleAuthProto.AuthenticatedRequest.newBuilder()
                            .setUser(userRequest)
                            .setToken(token.token)
                            .build();

            // The reply is discarded. The returned User echoes the request, plain password
            // included, so it shows what was sent rather than what the server stored.
            stub.createUser(authRequest);

            return new User(req.username, req.password, req.role);
        };
    }

    public UseCaseReqResp<RetrieveAllUserRequest, List<User>> retrieveAllUser() {
        return (req, token) -> {
            KGMSConsoleAuthProto.AuthenticatedRequest authRequest =
                    KGMSConsoleAuthProto.AuthenticatedRequest.newBuilder()
                            .setToken(token.token)
                            .build();

            // An empty repeated field gives an empty list, not null. Unlike retrieveUser, this
            // copies each password from the reply.
            return stub.retrieveAllUsers(authRequest).getUsersList().stream()
                    .map(user -> new User(user.getUsername(), user.getPassword(), user.getRole()))
                    .collect(Collectors.toList());
        };
    }

    public UseCaseReqResp<RetrieveUserRequest, User> retrieveUser() {
        return (req, token) -> {
            KGMSConsoleAuthProto.User userRequest =
                    KGMSConsoleAuthProto.User.newBuilder()
                            .setUsername(req.username)
                            .build();

            KGMSConsoleAuthProto.AuthenticatedRequest authRequest =
                    KGMSConsoleAuthProto.AuthenticatedRequest.newBuilder()
                            .setUser(userRequest)
                            .setToken(token.token)
                            .build();

            KGMSConsoleAuthProto.User retrievedUser = stub.retrieveUser(authRequest);

            // The password is left null in the result, whatever the reply holds.
            return new User(retrievedUser.getUsername(), null, retrievedUser.getRole());
        };
    }

    public UseCaseReq<DeleteUserRequest> deleteUser() {
        return (req, token) -> {
            KGMSConsoleAuthProto.User userRequest =
                    KGMSConsoleAuthProto.User.newBuilder()
                            .setUsername(req.username)
                            .build();

            KGMSConsoleAuthProto.AuthenticatedRequest authRequest =
                    KGMSConsoleAuthProto.AuthenticatedRequest.newBuilder()
                            .setUser(userRequest)
                            .setToken(token.token)
                            .build();

            // The reply is ignored; success is signalled only by the call not throwing.
            stub.deleteUser(authRequest);
        };
    }

    public UseCaseReqResp<UpdateUserRequest, User> updateUser() {
        return (req, token) -> {
            // This stays a builder so that optional fields can be added below. Protobuf builder
            // setters throw on null, hence the null checks, and a field left unset reaches the
            // server as its proto default.
            KGMSConsoleAuthProto.User.Builder userRequest =
                    KGMSConsoleAuthProto.User.newBuilder()
                            .setUsername(req.username());

            if (req.password() != null) {
                userRequest.setPassword(req.password());
            }

            if (req.role() != null) {
                userRequest.setRole(req.role());
            }

            KGMSConsoleAuthProto.AuthenticatedRequest authRequest =
                    KGMSConsoleAuthProto.AuthenticatedRequest.newBuilder()
                            .setUser(userRequest.build())
                            .setToken(token.token)
                            .build();

            stub.updateUser(authRequest);

            // Fields that were not updated stay null in the returned User. For example, a
            // role-only change yields User(name, null, role).
            return new User(req.username(), req.password(), req.role());
        };
    }
}
