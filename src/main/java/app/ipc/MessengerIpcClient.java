/*
 * Process-wide client that numbers IPC requests, hands them to a RequestQueue and returns each
 * request's Task. getInstance creates the single instance on first use, with a one-thread
 * scheduler. contextOf and schedulerOf expose that instance's context and scheduler to other
 * classes. nextRequestId and enqueue both synchronize on the instance, so concurrent callers get
 * distinct ids and queue swaps happen one at a time.
 */
package app.ipc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import concurrency.ExecutorSupport;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class MessengerIpcClient {
    public static MessengerIpcClient instance;
    public final Context appContext;
    /**
     * The queue currently accepting requests; enqueue replaces it when it refuses one.
     */
    public RequestQueue requestQueue = new RequestQueue(this, null);
    /**
     * Next id to hand out: the first request gets 1, the next 2.
     */
    public int requestCounter = 1;
    public final ScheduledExecutorService scheduler;

    public MessengerIpcClient(Context context, ScheduledExecutorService executorService) {
        this.scheduler = executorService;
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no short-lived context.
        this.appContext = context.getApplicationContext();
    }

    public static Context contextOf(MessengerIpcClient client) {
        return client.appContext;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            ExecutorSupport.prepare();
            NamedThreadFactory threadFactory = new NamedThreadFactory("MessengerIpcClient");
            // The wrapper stops holders of schedulerOf from reconfiguring the single-thread pool.
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(
                    Executors.newScheduledThreadPool(1, threadFactory)));
        }

        return instance;
    }

    public static ScheduledExecutorService schedulerOf(MessengerIpcClient client) {
        return client.scheduler;
    }

    public final com.google.android.gms.tasks.Task sendOneWay(int what, Bundle extraData) {
        return enqueue(new OneWayRequest(nextRequestId(), what, extraData));
    }

    public final com.google.android.gms.tasks.Task sendRequest(int what, Bundle extraData) {
        return enqueue(new BundleRequest(nextRequestId(), what, extraData));
    }

    /**
     * Post-increment returns the current value and then advances it; past Integer.MAX_VALUE, ids
     * wrap to negative numbers.
     */
    public final synchronized int nextRequestId() {
        return requestCounter++;
    }

    public final synchronized com.google.android.gms.tasks.Task enqueue(IpcRequest ipcRequest) {
        // The request string is built only when debug logging is on.
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Queueing " + ipcRequest);
        }

        // When the current queue refuses the request, a fresh queue replaces it and receives the
        // request.
        if (!requestQueue.tryAdd(ipcRequest)) {
            requestQueue = new RequestQueue(this, null);
            requestQueue.tryAdd(ipcRequest);
        }

        // The request settles this task later through complete or fail, as the subclasses'
        // handleResponse methods show.
        return ipcRequest.taskSource.getTask();
    }
}
