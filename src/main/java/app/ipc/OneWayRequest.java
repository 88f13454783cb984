/*
 * One-way IPC request that still needs an acknowledgement. A reply with "ack" set to true
 * completes its task with null. Any other reply, including one with no flag at all, fails the task
 * with InvalidResponseException and status 4.
 */
package app.ipc;

import android.os.Bundle;

public final class OneWayRequest extends IpcRequest {
    public OneWayRequest(int requestId, int what, Bundle extraData) {
        super(requestId, what, extraData);
    }

    @Override
    public final boolean isOneWay() {
        return true;
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        if (bundle.getBoolean("ack", false)) {
            complete(null);
        } else {
            fail(new InvalidResponseException(
                    4, "Invalid response to one way request", null));
        }
    }
}
