package ai.ralverex.kgms.console.rpc;

import ai.ralverex.kgms.rpc.generated.KGMSConsoleProto;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.BlockingQueue;

/**
 * Receives the server's side of the user management stream and hands each outcome, as one
 * GrpcResponse, to the thread that waits in getResponse().
 */
public class ResponseListener implements StreamObserver<KGMSConsoleProto.UserManagement.Res> {
    /**
     * With the capacity-1 queue built by KGMSConsole, a second outcome blocks the gRPC callback
     * thread until the first is taken.
     */
    private final BlockingQueue<GrpcResponse> responses;

    public ResponseListener(BlockingQueue<GrpcResponse> responses) {
        this.responses = responses;
    }

    @Override
    public void onNext(KGMSConsoleProto.UserManagement.Res response) {
        put(new GrpcResponse(response));
    }

    @Override
    public void onError(Throwable throwable) {
        // An error ends the stream; no further outcome follows it.
        put(new GrpcResponse(throwable));
    }

    @Override
    public void onCompleted() {
        // Completion is queued as its own outcome, so a caller waiting in getResponse is released
        // when the server ends the stream.
        put(new GrpcResponse());
    }

    /**
     * Waits for the next outcome of the stream.
     */
    public GrpcResponse getResponse() throws InterruptedException {
        return responses.take();
    }

    private void put(GrpcResponse response) {
        try {
            responses.put(response);
        } catch (InterruptedException e) {
            // On interrupt the outcome is not queued; the flag is restored so the calling thread
            // can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
