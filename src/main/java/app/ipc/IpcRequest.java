/*
 * Wraps one outgoing message (its what code, request id and payload Bundle) with a task the caller
 * can wait on. Subclasses say whether the call is one-way and turn the reply Bundle into a result,
 * finishing the task through complete or fail.
 */
package app.ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One request to the remote service; its task completes when the reply is handled, or fails.
 */
public abstract class IpcRequest<T> {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final TaskCompletionSource<T> taskSource = new TaskCompletionSource<>();

    public IpcRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    public abstract boolean isOneWay();

    public abstract void handleResponse(Bundle bundle);

    public final void complete(T result) {
        taskSource.setResult(result);
    }

    public final void fail(InvalidResponseException e) {
        taskSource.setException(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + requestId + " oneWay=" + isOneWay() + "}";
    }
}
