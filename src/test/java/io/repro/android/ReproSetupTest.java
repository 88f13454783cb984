/*
 * Checks Repro.setup directly, because setUpSdk returns false and the base class therefore skips
 * setup. A placeholder string must be refused: it logs a message and leaves no token, no tracker
 * and no SDK directory, and a later session never reaches the server. A well-formed token given
 * twice must register one ActivityTracker, sort legacy files into pending_upload, and open
 * sessions only for startSession calls made after setup.
 */
package io.repro.android;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReproSetupTest extends ReproTestBase {
    @Override
    boolean setUpSdk() {
        return false;
    }

    @Test
    public void placeholderTokenLogsAndStops() throws Exception {
        // Clears any token left by an earlier test, so the null check below can only pass if the
        // refused setup stored nothing.
        Config.setToken(null);
        Repro.setup(app, "YOUR_REPRO_SDK_TOKEN");

        assertTrue(logged("String passed to Repro setup is not in UUID format"));
        assertNull(Config.getToken());
        assertFalse(ActivityTracker.isRegistered);
        assertFalse(new File(app.getFilesDir(), "io.repro.android").exists());
        Repro.startSession(TOKEN);
        // Draining first means any work the call posted has already run before the empty-list
        // check.
        drainReproThread();
        assertTrue(server.sessions().isEmpty());
    }

    @Test
    public void wellFormedTokenSetsUpOnceSortsLegacyFilesAndOpensSessions() throws Exception {
        File base = new File(app.getFilesDir(), "io.repro.android");
        File session = new File(base, "sessions/20200101");
        File crashReports = new File(base, "crash_reports");
        session.mkdirs();
        crashReports.mkdirs();
        try (FileWriter out = new FileWriter(new File(session, "clip.json"))) {
            out.write("{\"clips\":[]}");
        }
        // This call comes before setup, and the empty list checked later shows that it is neither
        // sent nor queued for later.
        Repro.startSession(TOKEN);

        Repro.setup(app, TOKEN);
        // The second call is what the tracker count of 1 below checks against.
        Repro.setup(app, TOKEN);

        assertEquals(TOKEN, Config.getToken());
        // The framework offers no getter for registered lifecycle callbacks, so the private list
        // is read by reflection.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        int trackers = 0;
        for (Object callback : (List<?>) callbacks.get(app)) {
            trackers += callback instanceof ActivityTracker ? 1 : 0;
        }
        assertEquals(1, trackers);
        assertTrue(new File(base, "pending_upload").isDirectory());
        assertTrue(new File(base, "pending_recovery").isDirectory());
        // The legacy files are moved in the background, so this polls instead of asserting at
        // once.
        waitFor(() -> new File(base, "pending_upload/legacy_clip_clip.json").exists()
                && !new File(base, "sessions").exists() && !crashReports.exists());

        drainReproThread();
        assertTrue(server.sessions().isEmpty());
        Repro.startSession(TOKEN);
        drainReproThread();
        assertEquals(1, server.sessions().size());
        assertEquals(TOKEN, server.sessions().get(0).getString("token"));
    }
}
