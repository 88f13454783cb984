/*
 * Tests the SDK's log buffer and its worker thread. Cases cover which levels reach logcat, how the
 * written file is named and compressed, uploads sent on going to the background, resending a
 * failed send, and the order of posted and delayed work. logFiles lists files in the
 * pending-upload directory whose names start with log_.
 */
package io.repro.android;

import android.app.Activity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogTest extends ReproTestBase {
    private static String[] logFiles() {
        // File.list returns null when the directory is absent, and the [0] lookups below would
        // then throw.
        return Utils.getPendingUploadDir().list((dir, name) -> name.startsWith("log_"));
    }

    @Test
    public void levelFiltersLogcatOnlyAndTheBufferIsWrittenDeflated() throws Exception {
        try {
            Repro.setLogLevel(android.util.Log.WARN);
            Repro.setLogLevel(android.util.Log.VERBOSE);
            Log.i("info line");
            Log.w("warn line");
            Log.a("assert line");
            // logged reads what reached logcat. The info line is kept out of logcat, yet the
            // buffer written below still holds it along with the assert line.
            assertFalse(logged("info line"));
            assertTrue(logged("warn line"));

            JSONObject log = writeLog();
            // The name is log_, then 17 digits, then .json.deflate while compression is allowed.
            // The next test gets plain .json once the session config turns compression off.
            assertTrue(logFiles()[0].matches("log_\\d{17}\\.json\\.deflate"));
            assertTrue(hasLine(log.getJSONArray("logs"), "I", "info line"));
            assertTrue(hasLine(log.getJSONArray("logs"), "A", "assert line"));
            // An assert-level line sets assert_failed in the written log.
            assertTrue(log.getBoolean("assert_failed"));
            assertEquals(Repro.getDeviceID(), log.getJSONObject("context").getString("device_id"));
        } finally {
            // Restored in finally so a failed assertion doesn't leave a different level for later
            // tests.
            Repro.setLogLevel(android.util.Log.INFO);
        }
    }

    @Test
    public void sessionConfigWithoutCompressionGivesPlainJson() throws Exception {
        // The server's session config turns compression off before the session starts.
        server.setSessionConfig("allow_data_compression", false);
        Repro.startSession(TOKEN);
        drainReproThread();

        JSONObject log = writeLog();
        assertTrue(logFiles()[0].matches("log_\\d{17}\\.json"));
        assertFalse(log.getJSONObject("config").getBoolean("allow_data_compression"));
    }

    /** Each upload holds what happened since the one before, and the config of a session. */
    @Test
    public void goingToTheBackgroundSendsWhatHappenedSinceTheLastLogAndAFailedSendGoesAtTheNext() throws Exception {
        Repro.startSession(TOKEN);
        Repro.track("open");
        drainReproThread();
        // The first background send must fail; the awaited log line confirms it before the real
        // base URL is restored.
        Config.baseUrl = "http://127.0.0.1:1";
        // pause and stop take the only activity to the background, which triggers the log send.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup().pause().stop();
        waitFor(() -> logged("Failed to send log_"));
        Config.baseUrl = server.baseUrl();
        Repro.track("clear", Collections.<String, Object>singletonMap("level", 3));
        Repro.setStringUserProfile("plan", "gold");
        activity.restart();
        drainReproThread();
        activity.stop();
        // Two uploads are expected: the log that failed, sent again, and the log written after it.
        waitFor(() -> server.uploads().size() == 2);
        drainReproThread();

        List<JSONObject> uploads = server.uploads();
        // Upload order isn't relied on; the first log is whichever upload holds the open event.
        JSONObject first = event(uploads.get(0), "open") != null ? uploads.get(0) : uploads.get(1);
        JSONObject second = uploads.get(first == uploads.get(0) ? 1 : 0);
        // Each event appears in only one upload: the first ends before clear and the second starts
        // after open.
        assertTrue(event(first, "clear") == null && event(second, "open") == null && event(second, "clear") != null);
        assertTrue(second.getJSONArray("user").toString().contains("{\"name\":\"plan\",\"type\":\"string\",\"value\":\"gold\"}"));
        assertTrue(first.has("config") && second.has("config"));
        // Nothing stays pending once both uploads succeed.
        assertEquals(0, Utils.getPendingUploadDir().list().length);
    }

    @Test
    public void reproThreadRunsPostedAndDelayedWorkInOrder() throws Exception {
        StringBuilder order = new StringBuilder();
        CountDownLatch done = new CountDownLatch(1);
        // The delayed task is queued first with 100 ms. Advancing the shadow clock by 100 ms makes
        // it due, yet the plain post still runs before it, giving now,delayed.
        ReproThread.getInstance().postDelayed(() -> {
            order.append("delayed");
            done.countDown();
        }, 100);
        ReproThread.getInstance().post(() -> order.append("now,"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("now,delayed", order.toString());
    }
}
