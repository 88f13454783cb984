/*
 * Acts as Dart on an engine's DartExecutor. It registers a receiver that records each message the
 * app sends to Dart and acknowledges it. It sends method calls as JSON envelopes and idles the
 * main looper until a reply arrives or the timeout passes. Replies become text: a one-element JSON
 * array is a value, a longer one an error, and a null reply means the method is not implemented.
 */
package jp.lorvolin.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONObject;

/** Plays Dart's part on an engine's messenger: sends method calls, reads replies and messages sent to Dart. */
public final class DartSide {
  /**
   * A copy-on-write list, so tests can read it while the receiver is still adding.
   */
  public final List<String> received = new CopyOnWriteArrayList<>();
  private final DartExecutor executor;

  public DartSide(DartExecutor executor, Consumer<String> onMessage) {
    this.executor = executor;
    executor.setDartReceiver((channel, message, reply) -> {
      String text = channel + " " + decode(message);
      received.add(text);
      onMessage.accept(text);
      // Replying null after recording lets the app's send complete.
      reply.reply(null);
    });
  }

  /** Calls a method with JSON-encoded arguments; answers "value: V", "error CODE: MESSAGE" or "not implemented". */
  public String call(String channel, String method, String jsonArgs, long timeoutMs) throws Exception {
    // Empty arguments are sent as JSON null, and others are inserted as given, so they must
    // already be valid JSON.
    String envelope = "{\"method\":" + JSONObject.quote(method) + ",\"args\":" + (jsonArgs.isEmpty() ? "null" : jsonArgs) + "}";
    byte[] bytes = envelope.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    // flip sets the limit to the written length, so the receiver reads exactly the envelope bytes.
    buffer.flip();
    AtomicReference<String> answer = new AtomicReference<>();
    executor.handleMessageFromDart(channel, buffer, reply -> answer.set(describe(reply)));
    long end = System.currentTimeMillis() + timeoutMs;
    while (answer.get() == null && System.currentTimeMillis() < end) {
      // Replies are posted to the main looper, so it is idled on each pass; the 10 ms sleep covers
      // work finishing on other threads.
      shadowOf(Looper.getMainLooper()).idle();
      if (answer.get() == null) {
        Thread.sleep(10);
      }
    }
    // On timeout the answer stays null and is reported as "no reply".
    return answer.get() == null ? "no reply" : answer.get();
  }

  private static String describe(ByteBuffer reply) {
    if (reply == null) {
      return "not implemented";
    }
    try {
      JSONArray envelope = new JSONArray(decode(reply));
      // For example, [42] gives "value: 42", and ["500","accessor not found",null] gives "error
      // 500: accessor not found".
      if (envelope.length() == 1) {
        return "value: " + envelope.get(0);
      }
      return "error " + envelope.get(0) + ": " + envelope.opt(1);
    } catch (Exception e) {
      return "undecodable reply";
    }
  }

  private static String decode(ByteBuffer message) {
    // A null message decodes to an empty string, leaving only the channel and a space in received.
    return message == null ? "" : StandardCharsets.UTF_8.decode(message).toString();
  }
}
