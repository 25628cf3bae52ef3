package ai.ralverex.kgms.stub;

import ai.ralverex.kgms.authentication.model.User;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleGrpc;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleProto;
import ai.ralverex.kgms.rpc.generated.KGMSConsoleProto.UserManagement;
import ai.ralverex.kgms.util.ErrorMessage;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

/**
 * Part of the stand-in for the KGMS server: the streaming user management service. Each stream
 * logs in once, then works on the users; a refusal ends the stream with its error status.
 */
class ConsoleService extends KGMSConsoleGrpc.KGMSConsoleImplBase {
    private final InMemoryUserRepository users;

    ConsoleService(InMemoryUserRepository users) {
        this.users = users;
    }

    @Override
    public StreamObserver<UserManagement.Req> userManagement(StreamObserver<UserManagement.Res> responses) {
        return new StreamObserver<UserManagement.Req>() {
            private boolean loggedIn;

            @Override
            public void onNext(UserManagement.Req req) {
                responses.onNext(answer(req));
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
                responses.onCompleted();
            }

            private UserManagement.Res answer(UserManagement.Req req) {
                UserManagement.Res.Builder res = UserManagement.Res.newBuilder();

                if (req.hasLoginReq()) {
                    users.authenticate(req.getLoginReq().getUsername(), req.getLoginReq().getPassword());
                    loggedIn = true;
                    return res.setLoginRes(KGMSConsoleProto.Login.Res.getDefaultInstance()).build();
                }

                if (!loggedIn) {
                    throw Status.UNAUTHENTICATED
                            .withDescription(ErrorMessage.AUTHENTICATION_NEEDED_TO_ACCESS_RESOURCE.getMessage())
                            .asRuntimeException();
                }

                switch (req.getReqCase()) {
                    case CREATE_REQ:
                        KGMSConsoleProto.Create.Req create = req.getCreateReq();
                        users.saveByName(create.getUsername(), new User(create.getUsername(), create.getPassword(), create.getRole()));
                        return res.setCreateRes(KGMSConsoleProto.Create.Res.getDefaultInstance()).build();
                    case DELETE_REQ:
                        users.deleteByName(req.getDeleteReq().getUsername());
                        return res.setDeleteRes(KGMSConsoleProto.Delete.Res.getDefaultInstance()).build();
                    case RETRIEVE_REQ:
                        User user = users.loadByName(req.getRetrieveReq().getUsername());
                        return res.setRetrieveRes(KGMSConsoleProto.Retrieve.Res.newBuilder().setUser(toProto(user))).build();
                    case RETRIEVE_ALL_REQ:
                        KGMSConsoleProto.RetrieveAll.Res.Builder all = KGMSConsoleProto.RetrieveAll.Res.newBuilder();
                        users.loadAll().forEach(each -> all.addUsers(toProto(each)));
                        return res.setRetrieveAllRes(all).build();
                    case UPDATE_REQ:
                        KGMSConsoleProto.Update.Req update = req.getUpdateReq();
                        users.updateByName(update.getUsername(), new User(update.getUsername(), update.getPassword(), update.getRole()));
                        return res.setUpdateRes(KGMSConsoleProto.Update.Res.getDefaultInstance()).build();
                    default:
                        throw Status.INVALID_ARGUMENT.withDescription("Empty request").asRuntimeException();
                }
            }
        };
    }

    private static KGMSConsoleProto.User toProto(User user) {
        return KGMSConsoleProto.User.newBuilder().setUsername(user.username()).setRole(user.role()).build();
    }
}
