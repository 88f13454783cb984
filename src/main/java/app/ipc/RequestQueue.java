/*
 * Drives one service binding through four states, idle, binding, bound and closed, and never moves
 * back. Callers add requests with tryAdd. The first request starts the bind, the connection
 * callback sends everything queued, and replies arrive on the main thread through handleMessage.
 * Each sent request is held in a map by id until its reply or its 30-second timer removes it, and
 * a separate 30-second timer bounds the bind itself. Every state change happens under the queue's
 * lock, while a request's own reply handling runs outside it.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * One binding to the remote messaging service. Requests wait until it is bound, then go over by
 * Messenger as Message(what, arg1 = request id, data {oneWay, data}); replies are routed back by
 * request id. Once every request is answered it unbinds, and from then on (or after a failure) it
 * refuses new requests, so the client starts a fresh queue.
 */
final class RequestQueue implements ServiceConnection, Handler.Callback {
    /**
     * The bind intent is this action limited to this package, so the bind resolves only to a
     * service in that package.
     */
    static final String ACTION = "com.google.android.c2dm.intent.REGISTER";
    static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final int IDLE = 0, BINDING = 1, BOUND = 2, CLOSED = 3;
    /**
     * This timeout applies both to the bind and to each reply. Timers are never cancelled, so a
     * late one checks the state or the map and does nothing once the work is done.
     */
    private static final long TIMEOUT_SECONDS = 30;

    private final MessengerIpcClient client;
    /**
     * Replies come back through this messenger. Its handler uses the main looper, so handleMessage
     * runs on the main thread.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this));
    /**
     * pending holds requests not yet sent, while the bind is in progress; awaitingReply holds sent
     * ones keyed by request id.
     */
    private final Queue<IpcRequest> pending = new ArrayDeque<>();
    private final SparseArray<IpcRequest> awaitingReply = new SparseArray<>();
    private int state = IDLE;
    private Messenger service;

    /**
     * The second argument is unused.
     */
    RequestQueue(MessengerIpcClient client, Object unused) {
        this.client = client;
    }

    /**
     * Returns false only when closed, telling the caller to use a new queue. A true result does
     * not mean the request was sent: it may still wait for the bind, or it may already have been
     * failed because the bind could not start.
     */
    synchronized boolean tryAdd(IpcRequest request) {
        if (state == CLOSED) {
            return false;
        }
        pending.add(request);
        if (state == BOUND) {
            sendPending();
        } else if (state == IDLE) {
            state = BINDING;
            Intent intent = new Intent(ACTION).setPackage(SERVICE_PACKAGE);
            // The bind timer starts only when the bind call was accepted.
            if (MessengerIpcClient.contextOf(client).bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                MessengerIpcClient.schedulerOf(client).schedule(this::bindTimedOut, TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } else {
                close("Unable to bind to service");
            }
        }
        return true;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        // A connection that arrives after a timeout or close is ignored, so requests that were
        // already failed are not sent.
        if (state != BINDING) {
            return;
        }
        if (binder == null) {
            close("Null service connection");
            return;
        }
        service = new Messenger(binder);
        state = BOUND;
        sendPending();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        close("Service disconnected");
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpcRequest request;
        synchronized (this) {
            // arg1 carries the request id set in sendPending. Replies for unknown ids, including
            // ids that already timed out, are dropped.
            request = awaitingReply.get(msg.arg1);
            if (request == null) {
                return true;
            }
            awaitingReply.remove(msg.arg1);
            // Removal and unbinding happen under the lock. handleResponse runs after the lock is
            // released, so the subclass's handling never runs while the queue is locked.
            unbindIfIdle();
        }
        request.handleResponse(msg.getData());
        return true;
    }

    /**
     * Called only with the lock held and in state BOUND, so service is set. Each request goes into
     * awaitingReply and gets its timer before it is sent, so a reply or a send failure always
     * finds it there. Request ids key the map, so they must be distinct among the requests
     * awaiting replies.
     */
    private void sendPending() {
        IpcRequest request;
        while ((request = pending.poll()) != null) {
            int id = request.requestId;
            awaitingReply.put(id, request);
            MessengerIpcClient.schedulerOf(client).schedule(() -> timedOut(id), TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // In Message.obtain(handler, what, arg1, arg2), the service sees the request's what,
            // its id in arg1 and 0 in arg2; its reply goes to replyTo.
            Message message = Message.obtain(null, request.what, id, 0);
            message.replyTo = replyTo;
            Bundle data = new Bundle();
            data.putBoolean("oneWay", request.isOneWay());
            data.putBundle("data", request.data);
            message.setData(data);
            try {
                service.send(message);
            } catch (RemoteException e) {
                // A failed send fails this request and every other one still queued or waiting.
                // close empties pending, so the loop stops here.
                close("Service disconnected");
                return;
            }
        }
    }

    private synchronized void bindTimedOut() {
        if (state == BINDING) {
            close("Timed out while binding");
        }
    }

    /**
     * A timeout fails only that request, with code 3 rather than the code 2 that close uses. It
     * then unbinds if nothing else is outstanding.
     */
    private synchronized void timedOut(int requestId) {
        IpcRequest request = awaitingReply.get(requestId);
        if (request != null) {
            awaitingReply.remove(requestId);
            request.fail(new InvalidResponseException(3, "Timed out waiting for response", null));
            unbindIfIdle();
        }
    }

    private void unbindIfIdle() {
        // Only a bound queue with nothing queued or awaited unbinds. It then becomes CLOSED, so
        // the next tryAdd returns false.
        if (state == BOUND && pending.isEmpty() && awaitingReply.size() == 0) {
            state = CLOSED;
            MessengerIpcClient.contextOf(client).unbindService(this);
        }
    }

    /**
     * Fails every request not yet answered and refuses any later one.
     */
    private void close(String error) {
        // Unbinds only while a bind is held or in progress. A second close finds CLOSED and empty
        // collections, so it does nothing more.
        if (state == BINDING || state == BOUND) {
            MessengerIpcClient.contextOf(client).unbindService(this);
        }
        state = CLOSED;
        for (IpcRequest request : pending) {
            request.fail(new InvalidResponseException(2, error, null));
        }
        pending.clear();
        for (int i = 0; i < awaitingReply.size(); i++) {
            awaitingReply.valueAt(i).fail(new InvalidResponseException(2, error, null));
        }
        awaitingReply.clear();
    }
}
