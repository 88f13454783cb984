/*
 * Sends calls on the host app's method channel through DartSide to the engine of a fresh
 * MainActivity in each test. getAppSettings must return every stored preference in fastdoc_pref as
 * JSON. facebookLogEvent picks a logger overload by which of _valueToSum and parameters it
 * receives. The Facebook user data and ID calls must reach AppEventsLogger, and an unknown method
 * must get "not implemented".
 */
package jp.lorvolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import jp.lorvolin.android.launcher.DartSide;
import jp.lorvolin.android.launcher.Host;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The host app's method channel, called as Dart calls it through the engine MainActivity configures. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static final String CHANNEL = "jp.lorvolin/method";
  private MainActivity activity;
  private DartSide dart;

  @Before
  public void setUp() throws Exception {
    // Providers are installed before the activity is built, and the engine must exist before
    // DartSide can attach to it.
    Host.installProviders();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = new DartSide(activity.getFlutterEngine().getDartExecutor(), text -> { });
  }

  /**
   * Waits up to 5 s and returns DartSide's text form of the reply.
   */
  private String call(String method, String args) throws Exception {
    return dart.call(CHANNEL, method, args, 5000);
  }

  @Test
  public void getAppSettingsAnswersEveryStoredPreference() throws Exception {
    // apply updates the in-memory preferences at once, so the call below sees them without waiting
    // for disk.
    activity.getSharedPreferences("fastdoc_pref", Context.MODE_PRIVATE).edit()
        .putString("server", "stage").putBoolean("tutorialDone", true).putInt("fontSize", 3).apply();
    // Removes DartSide's "value: " prefix so the rest parses as the settings JSON.
    JSONObject settings = new JSONObject(call("getAppSettings", "").substring("value: ".length()));
    assertEquals("stage", settings.getString("server"));
    assertTrue(settings.getBoolean("tutorialDone"));
    assertEquals(3, settings.getInt("fontSize"));
    // A length of 3 shows that no keys beyond the stored three were added.
    assertEquals(3, settings.length());
  }

  @Test
  public void facebookLogEventReachesTheOverloadItsArgumentsChoose() throws Exception {
    FacebookSdk.setIsDebugEnabled(true);
    // Debug mode plus APP_EVENTS logging makes the logger log each created event, which
    // createdEvents then collects.
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    assertEquals("value: null", call("facebookLogEvent",
        "{\"name\":\"both\",\"_valueToSum\":2.5,\"parameters\":{\"item\":\"book\"}}"));
    assertEquals("value: null", call("facebookLogEvent", "{\"name\":\"sumOnly\",\"_valueToSum\":4.0}"));
    assertEquals("value: null", call("facebookLogEvent", "{\"name\":\"paramsOnly\",\"parameters\":{\"n\":7}}"));
    // a nested map arrives as a nested Bundle, which the logger refuses by its key
    assertEquals("value: null", call("facebookLogEvent", "{\"name\":\"nested\",\"parameters\":{\"detail\":{\"pages\":3}}}"));
    // an Int value is not a Double, so it counts as absent
    assertEquals("value: null", call("facebookLogEvent", "{\"name\":\"nameOnly\",\"_valueToSum\":3}"));
    String log = createdEvents();
    assertTrue(log, log.contains("\"_eventName\":\"both\"") && log.contains("\"_valueToSum\":2.5")
        && log.contains("\"item\":\"book\""));
    // The sum 4.0 appears in the logged event as 4.
    assertTrue(log, log.contains("\"_eventName\":\"sumOnly\"") && log.contains("\"_valueToSum\":4"));
    // The integer parameter 7 is logged as the string "7".
    assertTrue(log, log.contains("\"_eventName\":\"paramsOnly\"") && log.contains("\"n\":\"7\""));
    assertTrue(log, log.contains("\"_eventName\":\"nameOnly\""));
    assertTrue(log, log.contains("Invalid app event") && log.contains("for key 'detail'"));
    // A list inside parameters is refused as a whole call, with code "error" and a message naming
    // ArrayList, rather than logged.
    String bad = call("facebookLogEvent", "{\"name\":\"bad\",\"parameters\":{\"list\":[1]}}");
    assertTrue(bad, bad.startsWith("error error: Unsupported value type: class java.util.ArrayList"));
  }

  /**
   * Joins every captured message containing "app event", one per line; the result also serves as
   * the assertion message.
   */
  private static String createdEvents() {
    StringBuilder all = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if (item.msg.contains("app event")) {
        all.append(item.msg).append('\n');
      }
    }
    return all.toString();
  }

  @Test
  public void facebookSetUserDataAndUserIdReachTheLogger() throws Exception {
    assertEquals("value: null", call("facebookSetUserData",
        "{\"parameters\":{\"email\":\"a@b.example\",\"city\":\"tokyo\",\"country\":\"jp\"}}"));
    // Waits for "country" to appear, then checks that the email and city keys arrive as "em" and
    // "ct".
    String userData = eventually(AppEventsLogger::getUserData, "\"country\"");
    assertTrue(userData, userData.contains("\"em\"") && userData.contains("\"ct\""));
    assertEquals("value: null", call("facebookSetUserID", "\"user-42\""));
    assertEquals("user-42", eventually(AppEventsLogger::getUserID, "user-42"));
  }

  /** The logger stores user data in the background: reads until the value holds the text, 5 s at most. */
  private static String eventually(java.util.function.Supplier<String> read, String text) throws InterruptedException {
    String value = read.get();
    // Up to 100 reads 50 ms apart; the last value is returned even if the text never appeared, so
    // the caller's assertion shows it.
    for (int i = 0; i < 100 && (value == null || !value.contains(text)); i++) {
      Thread.sleep(50);
      value = read.get();
    }
    return value;
  }

  @Test
  public void anyOtherMethodIsNotImplemented() throws Exception {
    // Any method name the handler does not know is answered with a null reply.
    assertEquals("not implemented", call("openCamera", "{}"));
  }
}
