/*
 * Holds one outcome from the stream: a server reply, an error, or completion of the stream. Only
 * the no-argument constructor sets completed, and the constructors are package-private, so only
 * this package creates them.
 */
package ai.ralverex.kgms.console.rpc;

import ai.ralverex.kgms.rpc.generated.KGMSConsoleProto;

public class GrpcResponse {
    private boolean completed;
    private KGMSConsoleProto.UserManagement.Res response;
    private Throwable throwable;

    GrpcResponse(KGMSConsoleProto.UserManagement.Res response) {
        this.response = response;
        this.completed = false;
    }

    GrpcResponse(Throwable throwable) {
        this.throwable = throwable;
        this.completed = false;
    }

    GrpcResponse() {
        this.completed = true;
    }

    public KGMSConsoleProto.UserManagement.Res getResponse() {
        return response;
    }

    public Throwable getException() {
        return throwable;
    }

    public boolean isException() {
        // An error is detected by a non-null throwable alone, so a reply holder always reports
        // false here.
        return throwable != null;
    }

    public boolean isCompleted() {
        return completed;
    }
}
