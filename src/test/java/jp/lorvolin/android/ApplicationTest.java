/*
 * Checks that starting the app's Application subclass under Robolectric creates a "default"
 * notification channel named "Notifications" with high importance, and leaves Repro with no stored
 * token.
 */
package jp.lorvolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import io.repro.android.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
  @Test
  public void startCreatesTheNotificationChannelAndStopsReproAtItsTokenCheck() {
    android.app.Application app = RuntimeEnvironment.getApplication();
    // Confirms that Robolectric built the app's own Application class rather than the framework
    // base.
    assertTrue(app instanceof Application);
    // A missing channel would give null here and fail on getName below.
    NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("default");
    assertEquals("Notifications", channel.getName().toString());
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    // the placeholder token is not in the checked form, so setup stores nothing
    assertNull(Config.getToken());
  }
}
