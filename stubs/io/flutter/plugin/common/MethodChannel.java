// Stand-in for the Flutter embedding (the engine can't run here): a named method channel over a messenger.
// Calls and replies are JSON, as Flutter's JSONMethodCodec writes them: {"method":m,"args":a};
// [result] for success, [code, message, details] for an error, no reply for not-implemented.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Flutter's MethodChannel, this stub has no invokeMethod, so calls only run from Dart into
 * the Java handler, never the other way.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Flutter's constructor of this shape uses the binary StandardMethodCodec, while this stub
     * takes no codec and always reads and writes JSON.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call;
            try {
                JSONObject json = new JSONObject(StandardCharsets.UTF_8.decode(message).toString());
                call = new MethodCall(json.getString("method"), fromJson(json.opt("args")));
            } catch (JSONException e) {
                reply.reply(null);
                return;
            }
            Result result = new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(encode(new JSONArray().put(JSONObject.wrap(result))));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details))));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                // as the engine does: a handler's exception is answered as error "error"
                result.error("error", e.getMessage(), null);
            }
        });
    }

    private static ByteBuffer encode(JSONArray envelope) {
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    /** JSON values as Dart's standard codec hands them over: maps, lists, Integer/Long/Double, String, Boolean, null. */
    private static Object fromJson(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
