/*
 * Two-way IPC request whose task completes with the nested "data" bundle taken from the reply.
 */
package app.ipc;

import android.os.Bundle;

public final class BundleRequest extends IpcRequest {
    public BundleRequest(int requestId, int what, Bundle extraData) {
        super(requestId, what, extraData);
    }

    @Override
    public final boolean isOneWay() {
        return false;
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        Bundle responseData = bundle.getBundle("data");
        // A reply without "data" still succeeds, yielding Bundle.EMPTY, so this method never
        // completes with null.
        complete((responseData != null) ? responseData : Bundle.EMPTY);
    }
}
