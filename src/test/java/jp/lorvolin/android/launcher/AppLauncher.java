package jp.lorvolin.android.launcher;

import android.os.Looper;
import channelserver.ChannelServer;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import jp.lorvolin.android.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test (surefire doesn't pick the name): the start command's body under Robolectric. Starts the chat
 * SDK's replacement server, the application and MainActivity, then plays Dart: each line of standard input is "CHANNEL METHOD [JSON-ARGS]";
 * it prints each reply, and each message the app sends to Dart as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    // the chat SDK's server, replaced on this machine; the SDK reads its address from this setting
    ChannelServer server = ChannelServer.start();
    System.setProperty("channel.api.url", server.apiUrl());
    System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
    Host.installProviders();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    DartExecutor executor = controller.get().getFlutterEngine().getDartExecutor();
    DartSide dart = new DartSide(executor, text -> System.out.println("to Dart: " + text));
    System.out.println("started " + controller.get().getApplication().getClass().getName() + " and "
        + MainActivity.class.getName());
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      String[] parts = line.trim().split("\\s+", 3);
      if (parts.length < 2) {
        continue;
      }
      String reply = dart.call(parts[0], parts[1], parts.length > 2 ? parts[2] : "", 15000);
      System.out.println(parts[1] + " -> " + reply);
    }
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    controller.pause().stop().destroy();
    server.stop();
  }
}
