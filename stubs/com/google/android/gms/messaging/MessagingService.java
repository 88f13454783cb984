// Replacement for Google Play services' messaging service (can't run here): answers the IPC client over a Messenger.
package com.google.android.gms.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every message it is sent (what and data). A one-way message is acknowledged with
 * {ack: true}; any other is answered with {data: the data it carried}. Replies go to the
 * message's replyTo with the request id in arg1.
 */
public class MessagingService extends Service {
    public final List<Message> received = new CopyOnWriteArrayList<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private boolean answer(Message message) {
        received.add(Message.obtain(message));
        Bundle request = message.getData();
        Bundle reply = new Bundle();
        if (request.getBoolean("oneWay")) {
            reply.putBoolean("ack", true);
        } else {
            reply.putBundle("data", request.getBundle("data"));
        }
        Message answer = Message.obtain(null, message.what, message.arg1, 0);
        answer.setData(reply);
        try {
            message.replyTo.send(answer);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }
}
