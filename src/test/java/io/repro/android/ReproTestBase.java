/*
 * Shared Robolectric base for the io.repro.android tests. Before each test it resets the static
 * SDK flags, user and link state, starts a ReproServer and points Config.baseUrl at it, and clears
 * both logs. Unless a subclass overrides setUpSdk, it then runs Repro.setup with TOKEN. After each
 * test it stops the server and resets the flags and token again. The static helpers wait on the
 * SDK's background thread, write and read back the session log, and search its events and lines as
 * well as the captured Android log.
 */
package io.repro.android;

import android.app.Application;


import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import reproserver.ReproServer;

import static org.junit.Assert.assertTrue;

/**
 * Each test gets a fresh SDK state set up with a well-formed token, and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReproTestBase {
    /**
     * A well-formed token used both for setup and to compare against what the server receives.
     */
    static final String TOKEN = "0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0";

    Application app;
    ReproServer server;

    @Before
    public void setUpRepro() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the other resets so that the Repro.setup call at the end of this method
        // starts with both flags unset.
        newProcess();
        Session.setUser(null);
        Session.setEnabledInAppMessagesOnForegroundTransition(false);
        Config.sAllowDataCompression = true;
        UniversalLinkVolatileStorage.getInstance().setOpenUrlCallback(null);
        UniversalLinkVolatileStorage.getInstance().setLastOpenedUniversalLinkBundle(null);
        server = ReproServer.start(5);
        // The address exists only once the server has started, and it must be set before setup so
        // the SDK's requests reach this server.
        Config.baseUrl = server.baseUrl();
        Log.clear();
        // Clearing both logs leaves logged and writeLog with only this test's output.
        ShadowLog.clear();
        if (setUpSdk()) {
            Repro.setup(app, TOKEN);
        }
    }

    /**
     * Subclasses return false to call Repro.setup themselves, for example with another token or
     * after preparing files.
     */
    boolean setUpSdk() {
        return true;
    }

    /** The next test class's app then starts Repro as in a new process. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        newProcess();
        Config.setToken(null);
    }

    /**
     * sSetupCompleted is private in Repro and needs reflection, while isRegistered can be set
     * directly from this package.
     */
    private static void newProcess() throws Exception {
        Field completed = Repro.class.getDeclaredField("sSetupCompleted");
        completed.setAccessible(true);
        completed.set(null, false);
        ActivityTracker.isRegistered = false;
    }

    /** Waits until what was posted to ReproThread before has run. */
    static void drainReproThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        ReproThread.getInstance().post(done::countDown);
        // The latch opens only when this task runs, and the 10-second limit fails the test instead
        // of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Writes the session log and returns it as written into pending_upload. */
    JSONObject writeLog() throws Exception {
        File dir = Utils.getPendingUploadDir();
        // Old log files are removed first, so the check below finds exactly the one file this
        // write produces.
        deleteLogs(dir);
        final CountDownLatch done = new CountDownLatch(1);
        Log.writeToFile(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        File[] files = dir.listFiles((d, name) -> name.startsWith("log_"));
        assertTrue(files != null && files.length == 1);
        InputStream in = new FileInputStream(files[0]);
        // Compression is allowed in setUpRepro, so a written file may be deflated and must be
        // inflated before it is parsed as JSON.
        if (files[0].getName().endsWith(".deflate")) {
            in = new InflaterInputStream(in);
        }
        return Utils.loadJSON(in);
    }

    static void deleteLogs(File dir) {
        File[] old = dir.listFiles((d, name) -> name.startsWith("log_"));
        // listFiles gives null when the directory is missing or unreadable, and that case is
        // treated as no files.
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
    }

    /**
     * Returns the first event with that name, or null; tests use null to assert that an event was
     * not recorded.
     */
    static JSONObject event(JSONObject log, String name) throws Exception {
        JSONArray events = log.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("name").equals(name)) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A line matches only when both its "l" and "m" fields equal the given values exactly.
     */
    static boolean hasLine(JSONArray logs, String level, String message) throws Exception {
        for (int i = 0; i < logs.length(); i++) {
            JSONObject line = logs.getJSONObject(i);
            if (line.getString("l").equals(level) && line.getString("m").equals(message)) {
                return true;
            }
        }
        return false;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks up to 200 times at 50 ms intervals, about 10 s, then checks once more so that a
        // condition met on the last pass still passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Substring match over messages the Android log captured under Log.TAG, where the SDK writes
     * its warnings.
     */
    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Log.TAG)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
