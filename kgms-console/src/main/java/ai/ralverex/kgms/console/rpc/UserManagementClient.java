/*
 * A client that sends user-management requests over one bidirectional gRPC stream, opened when the
 * client is constructed. Each operation builds a typed request and wraps it in a
 * UserManagement.Req envelope. The private send method writes the request and then takes the
 * listener's next response, so requests run one at a time and replies are matched by order. An
 * error, or the server completing the stream, closes the client side and sets terminated. After
 * that, every send fails at once. Retrieve operations convert protobuf users into User objects,
 * and the other operations ignore the reply body.
 */
package ai.ralverex.kgms.console.rpc;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleGrpc;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleProto;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.stream.Collectors;

public class UserManagementClient {

    private StreamObserver<KGMSConsoleProto.UserManagement.Req> requestSender;
    private final ResponseListener responseListener;
    /**
     * Once this is true, send refuses to write, and close does nothing.
     */
    private boolean terminated = false;

    public UserManagementClient(KGMSConsoleGrpc.KGMSConsoleStub stub, ResponseListener responseListener) {
        this.responseListener = responseListener;
        // The single stream opened here carries every later request, and the same listener
        // receives every reply.
        requestSender = stub.userManagement(responseListener);
    }

    public void login(String username, String password) {
        KGMSConsoleProto.Login.Req userRequest = KGMSConsoleProto.Login.Req.newBuilder()
                .setUsername(username)
                .setPassword(password)
                .build();

        KGMSConsoleProto.UserManagement.Req loginReq = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setLoginReq(userRequest)
                .build();

        send(loginReq);
    }

    public void create(String username, String password, String role) {
        KGMSConsoleProto.Create.Req createReq = KGMSConsoleProto.Create.Req.newBuilder()
                .setUsername(username)
                .setPassword(password)
                .setRole(role)
                .build();

        KGMSConsoleProto.UserManagement.Req req = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setCreateReq(createReq).
                        build();

        send(req);
    }

    public void delete(String username) {
        KGMSConsoleProto.Delete.Req deleteReq = KGMSConsoleProto.Delete.Req.newBuilder()
                .setUsername(username)
                .build();

        KGMSConsoleProto.UserManagement.Req req = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setDeleteReq(deleteReq)
                .build();

        send(req);
    }

    public User retrieve(String username) {
        KGMSConsoleProto.Retrieve.Req retrieveReq = KGMSConsoleProto.Retrieve.Req.newBuilder()
                .setUsername(username)
                .build();

        KGMSConsoleProto.UserManagement.Req req = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setRetrieveReq(retrieveReq)
                .build();

        KGMSConsoleProto.UserManagement.Res response = send(req);

        // If the reply carries no retrieve result, the protobuf getters return default instances,
        // which give a User with empty fields.
        return new User(
                response.getRetrieveRes().getUser().getUsername(),
                response.getRetrieveRes().getUser().getRole()
        );
    }

    public List<User> retrieveAll() {
        KGMSConsoleProto.RetrieveAll.Req retrieveAllReq = KGMSConsoleProto.RetrieveAll.Req.newBuilder()
                .build();

        KGMSConsoleProto.UserManagement.Req req = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setRetrieveAllReq(retrieveAllReq)
                .build();

        KGMSConsoleProto.UserManagement.Res response = send(req);

        // A reply with no users gives an empty list.
        return response.getRetrieveAllRes()
                .getUsersList()
                .stream()
                .map(user -> new User(user.getUsername(), user.getRole()))
                .collect(Collectors.toList());
    }

    public void update(String username, String password, String role) {
        KGMSConsoleProto.Update.Req.Builder updateReqBuilder = KGMSConsoleProto.Update.Req.newBuilder()
                .setUsername(username);

        // Protobuf builders reject null, so password and role are set only when they are given; a
        // null leaves that field unset in the request.
        if (password != null) {
            updateReqBuilder.setPassword(password);
        }

        if (role != null) {
            updateReqBuilder.setRole(role);
        }

        KGMSConsoleProto.UserManagement.Req req = KGMSConsoleProto.UserManagement.Req.newBuilder()
                .setUpdateReq(updateReqBuilder.build())
                .build();

        send(req);
    }

    private KGMSConsoleProto.UserManagement.Res send(KGMSConsoleProto.UserManagement.Req req) {
        // For example, once the server has closed the stream, a later create throws here without
        // writing anything.
        if (terminated) {
            throw new RuntimeException("Connection is already closed.");
        }

        try {
            requestSender.onNext(req);

            GrpcResponse response = responseListener.getResponse();

            if (response.isException()) {
                // The stored throwable is rethrown into the catch below, which closes the stream
                // and wraps it.
                throw response.getException();
            }

            if (response.isCompleted()) {
                // the server ended the stream without a reply, so close our side as well and fail
                close();
                throw new IllegalStateException("The server closed the connection.");
            }

            return response.getResponse();
        } catch (Throwable e) {
            // Every failure above, including the IllegalStateException, reaches this close. It
            // returns early if the stream is already terminated, and the cause is then wrapped in
            // a RuntimeException.
            close();

            throw new RuntimeException(e);
        }
    }

    /**
     * Perform cleanup.
     */
    public void close() {
        // The early return keeps close idempotent. For example, a failed send followed by the
        // console's close sends onCompleted only once.
        if (terminated) {
            return;
        }

        // terminated is set only after onCompleted returns, so if onCompleted throws, the client
        // stays unterminated.
        requestSender.onCompleted();
        terminated = true;
    }
}
