/*
 * Checks that opting out is stored in shared preferences and that tracking, user id, profile, push
 * registration, session start and log writes do nothing while out. After opting back in, tracking
 * resumes.
 */
package io.repro.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OptInTest extends ReproTestBase {
    @Test
    public void optOutPersistsAndGatedCallsDoNothingUntilOptIn() throws Exception {
        Repro.optIn(false);
        assertFalse(app.getSharedPreferences("io.repro.android.optin", Context.MODE_PRIVATE).getBoolean("opted_in", true));

        Repro.track("while_out");
        Repro.setUserID("user-out");
        Repro.setStringUserProfile("plan", "gold");
        Repro.setPushRegistrationID("reg-out");
        Repro.startSession(TOKEN);
        CountDownLatch written = new CountDownLatch(1);
        // The latch drops to 0 only if this write's callback runs; it is still 1 at the end, so
        // the write requested while opted out never completed.
        Log.writeToFile(written::countDown);
        drainReproThread();
        assertNull(Config.getUserID());
        assertFalse(Session.getUser().dumpKeyValueStyleUserProfile().has("plan"));
        assertTrue(server.sessions().isEmpty());
        assertTrue(server.pushRegistrations().isEmpty());

        Repro.optIn(true);
        Repro.track("while_in");
        JSONObject log = writeLog();
        // An event tracked while opted out is absent from the log written after opting in, so it
        // was dropped, not held.
        assertNull(event(log, "while_out"));
        assertNotNull(event(log, "while_in"));
        assertEquals(1, written.getCount());
    }
}
