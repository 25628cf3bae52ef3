package ai.ralverex.kgms.stub;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthGrpc;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthProto;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthProto.AuthenticatedRequest;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleAuthProto.Empty;
import ai.ralverex.kgms.util.ErrorMessage;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the KGMS server: the token-based user management service. A login
 * answers a fresh random token, which each other call must carry; a refusal is its error status.
 */
class AuthService extends KGMSConsoleAuthGrpc.KGMSConsoleAuthImplBase {
    private final InMemoryUserRepository users;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    AuthService(InMemoryUserRepository users) {
        this.users = users;
    }

    @Override
    public void authenticateUser(KGMSConsoleAuthProto.User request, StreamObserver<KGMSConsoleAuthProto.Token> responses) {
        users.authenticate(request.getUsername(), request.getPassword());
        String token = new BigInteger(256, random).toString(36);
        tokens.add(token);
        reply(responses, KGMSConsoleAuthProto.Token.newBuilder().setToken(token).build());
    }

    @Override
    public void createUser(AuthenticatedRequest request, StreamObserver<Empty> responses) {
        users.saveByName(user(request).getUsername(), toModel(request.getUser()));
        reply(responses, Empty.getDefaultInstance());
    }

    @Override
    public void retrieveAllUsers(AuthenticatedRequest request, StreamObserver<KGMSConsoleAuthProto.Users> responses) {
        user(request);
        KGMSConsoleAuthProto.Users.Builder all = KGMSConsoleAuthProto.Users.newBuilder();
        users.loadAll().forEach(each -> all.addUsers(toProto(each)));
        reply(responses, all.build());
    }

    @Override
    public void retrieveUser(AuthenticatedRequest request, StreamObserver<KGMSConsoleAuthProto.User> responses) {
        reply(responses, toProto(users.loadByName(user(request).getUsername())));
    }

    @Override
    public void deleteUser(AuthenticatedRequest request, StreamObserver<Empty> responses) {
        users.deleteByName(user(request).getUsername());
        reply(responses, Empty.getDefaultInstance());
    }

    @Override
    public void updateUser(AuthenticatedRequest request, StreamObserver<Empty> responses) {
        users.updateByName(user(request).getUsername(), toModel(request.getUser()));
        reply(responses, Empty.getDefaultInstance());
    }

    /**
     * The user that the request names, once its token is checked.
     */
    private KGMSConsoleAuthProto.User user(AuthenticatedRequest request) {
        if (!tokens.contains(request.getToken())) {
            throw Status.UNAUTHENTICATED.withDescription(ErrorMessage.INVALID_TOKEN_PROVIDED.getMessage()).asRuntimeException();
        }

        return request.getUser();
    }

    private static <T> void reply(StreamObserver<T> responses, T response) {
        responses.onNext(response);
        responses.onCompleted();
    }

    private static User toModel(KGMSConsoleAuthProto.User user) {
        return new User(user.getUsername(), user.getPassword(), user.getRole());
    }

    /**
     * The password is not sent back.
     */
    private static KGMSConsoleAuthProto.User toProto(User user) {
        return KGMSConsoleAuthProto.User.newBuilder().setUsername(user.username()).setRole(user.role()).build();
    }
}
