/*
 * Checks the SDK's traffic with the server from ReproTestBase. A session start must carry the
 * device ID and token and bring back remote config. News feeds must be paged newest first by
 * device, and read flags must be saved back. Push registration IDs from FCM and from
 * setPushRegistrationID must reach the server in order.
 */
package io.repro.android;

import android.os.Looper;

import io.repro.android.newsfeed.NewsFeedEntry;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerTest extends ReproTestBase {
    @Test
    public void sessionStartRegistersTheDeviceAndBringsRemoteConfig() throws Exception {
        // Set before the session starts so that the session's exchange can return it.
        server.setRemoteConfig("banner", "spring");
        Repro.startSession(TOKEN);
        drainReproThread();

        JSONObject session = server.sessions().get(0);
        assertEquals(Repro.getDeviceID(), session.getString("device_id"));
        assertEquals(TOKEN, session.getString("token"));
        assertEquals("spring", Repro.getRemoteConfig().get("banner"));
    }

    /**
     * Adds a push-notification news feed for the given device on the server and returns the id the
     * server assigns.
     */
    private long deliver(String deviceId, String title) throws Exception {
        return server.addNewsFeed(new JSONObject().put("device_id", deviceId)
                .put("campaign_type", "push_notification").put("title", title));
    }

    @Test
    public void newsFeedsAreListedNewestFirstAndUpdated() throws Exception {
        long first = deliver(Repro.getDeviceID(), "first");
        deliver(Repro.getDeviceID(), "second");
        // Addressed to another device, so it must not appear in any list below.
        deliver("another-device", "not mine");
        long third = deliver(Repro.getDeviceID(), "third");

        // Of the three feeds for this device, limit 2 keeps the newest two: third, then second.
        List<NewsFeedEntry> newest = Repro.getNewsFeeds(2);
        assertEquals(2, newest.size());
        assertEquals(third, newest.get(0).getId());
        assertEquals("second", newest.get(1).getTitle());
        // Passing second's id asks for feeds older than it, so only first comes back even though
        // the limit is 10.
        List<NewsFeedEntry> older = Repro.getNewsFeeds(10, newest.get(1).getId());
        assertEquals(1, older.size());
        assertEquals(first, older.get(0).getId());

        older.get(0).setRead(true);
        Repro.updateNewsFeeds(older);
        assertTrue(server.newsFeeds().get(0).getBoolean("read"));
        assertTrue(Repro.getNewsFeeds(10, newest.get(1).getId()).get(0).getRead());
    }

    @Test
    public void pushRegistrationIdsReachTheServer() throws Exception {
        Repro.enablePushNotification();
        // Idling the main looper lets enablePushNotification finish its FCM token work before the
        // manual ID is set.
        shadowOf(Looper.getMainLooper()).idle();
        Repro.setPushRegistrationID("reg-2");
        drainReproThread();

        // Two registrations in order: the FCM token first, then "reg-2".
        assertEquals(2, server.pushRegistrations().size());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                server.pushRegistrations().get(0).getString("push_registration_id"));
        assertEquals("reg-2", server.pushRegistrations().get(1).getString("push_registration_id"));
        assertEquals(Repro.getDeviceID(), server.pushRegistrations().get(1).getString("device_id"));
    }
}
