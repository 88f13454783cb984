// Stand-in for the Flutter embedding (the engine can't run here). The messenger between the app and Dart:
// the app's handlers get what Dart sends through handleMessageFromDart, and what the app sends goes to the
// receiver that plays Dart's part (setDartReceiver), if any.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartReceiver dartReceiver;
    private final Handler platformThread = new Handler(Looper.getMainLooper());

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartReceiver dart = dartReceiver;
        if (dart != null) {
            dart.onMessage(channel, message, callback == null ? reply -> { } : callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from Dart to the app's handler of the channel, on the platform thread. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        platformThread.post(() -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
            } else {
                handler.onMessage(message, reply);
            }
        });
    }

    public void setDartReceiver(DartReceiver receiver) {
        dartReceiver = receiver;
    }

    /** Dart's side of the messenger. */
    public interface DartReceiver {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }
}
