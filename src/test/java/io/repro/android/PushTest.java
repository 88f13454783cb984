/*
 * Tests push handling: which payloads the SDK claims, the list of received push ids, notifications
 * posted by ReproReceiver, and taps routed through IntentHandler. push builds a receive intent
 * with title, body, URL and an optional picture JSON. shown finds an active notification by tag,
 * and template reads which style built it.
 */
package io.repro.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import io.repro.android.notification.IntentHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ReproTestBase {
    @Test
    public void receivedIdsAreKeptNewestHundred() {
        // A payload without the SDK's fields is left to the app; one with rpr_body is handled by
        // the SDK.
        assertTrue(Repro.applicationShouldHandlePushNotification(app, Collections.singletonMap("title", "x")));
        assertFalse(Repro.applicationShouldHandlePushNotification(app, Collections.singletonMap("rpr_body", "x")));

        // Marks 101 ids, id-0 to id-100. Only the newest hundred are kept, so id-0 is dropped
        // while id-1 and id-100 remain.
        for (int i = 0; i <= 100; i++) {
            Repro.markPushNotificationReceived(app, Collections.singletonMap("repro", "id-" + i));
        }
        assertFalse(Repro.isAlreadyReceivedPushNotification(app, Collections.singletonMap("repro", "id-0")));
        assertTrue(Repro.isAlreadyReceivedPushNotification(app, Collections.singletonMap("repro", "id-1")));
        assertTrue(Repro.isAlreadyReceivedPushNotification(app, Collections.singletonMap("repro", "id-100")));

        // Marking a,b does not mark a, so one value is never split at the comma into several ids.
        Repro.markPushNotificationReceived(app, Collections.singletonMap("repro", "a,b"));
        assertFalse(Repro.isAlreadyReceivedPushNotification(app, Collections.singletonMap("repro", "a")));
    }

    private static Intent push(String id, String picture) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("repro", id);
        intent.putExtra("rpr_title", "Sale");
        intent.putExtra("rpr_body", "Half price today");
        intent.putExtra("rpr_url", "https://example.test/app/sale");
        if (picture != null) {
            intent.putExtra("rpr_picture", picture);
        }
        return intent;
    }

    private StatusBarNotification shown(String tag) {
        for (StatusBarNotification sbn : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()) {
            if (tag.equals(sbn.getTag())) {
                return sbn;
            }
        }
        return null;
    }

    private static String template(StatusBarNotification sbn) {
        return sbn.getNotification().extras.getString(Notification.EXTRA_TEMPLATE);
    }

    @Test
    public void receiverShowsBigTextOnceAndBigPictureWhenTheImageLoads() throws Exception {
        ReproReceiver receiver = new ReproReceiver();
        receiver.onReceive(app, push("n-1", null));
        // The same id received twice posts a single notification, tagged with the id after a
        // prefix.
        receiver.onReceive(app, push("n-1", null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getActiveNotifications().length);
        Notification text = shown("repro-n-1").getNotification();
        assertEquals(Notification.BigTextStyle.class.getName(), template(shown("repro-n-1")));
        assertEquals("Sale", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("repro_push", text.getChannelId());
        // Tapping opens IntentHandler with the push id in its extras.
        Intent tap = shadowOf(text.contentIntent).getSavedIntent();
        assertEquals(IntentHandler.class.getName(), tap.getComponent().getClassName());
        assertEquals("n-1", tap.getStringExtra("repro"));

        File image = new File(app.getCacheDir(), "sale.png");
        // A 900 by 300 image on disk. n-2's picture points at it, and n-3's at a file that does
        // not exist.
        ImageIO.write(new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB), "png", image);
        receiver.onReceive(app, push("n-2", "{\"type\":\"PNG\",\"url\":\"" + Uri.fromFile(image) + "\"}"));
        receiver.onReceive(app, push("n-3", "{\"type\":\"png\",\"url\":\"" + Uri.fromFile(new File(image + "-missing")) + "\"}"));
        // Pictures load off the main thread. After draining, n-2 has the big-picture style even
        // with its type in capitals, and n-3, whose image is missing, falls back to big text.
        drainReproThread();
        assertEquals(Notification.BigPictureStyle.class.getName(), template(shown("repro-n-2")));
        assertEquals(Notification.BigTextStyle.class.getName(), template(shown("repro-n-3")));
    }

    @Test
    public void tapOnUniversalLinkIsHeldForTheOpenUrlCallbackAndTracked() throws Exception {
        Repro.addOpenUrlFilterRegEx("https://example\\.test/app/.*");
        Intent tap = new Intent(app, IntentHandler.class).putExtras(push("n-9", null));
        // The tap is handled before any callback is set; its URL matches the filter, so it is
        // held.
        Robolectric.buildActivity(IntentHandler.class, tap).create();

        List<Uri> opened = new ArrayList<>();
        Repro.setOpenUrlCallback(opened::add);
        // Setting the callback twice still yields the held URL once, so it is handed over only to
        // the first callback set.
        Repro.setOpenUrlCallback(opened::add);
        assertEquals(Collections.singletonList(Uri.parse("https://example.test/app/sale")), opened);
        // The tap is also tracked as a notification-opened event in the log.
        assertNotNull(event(writeLog(), "___repro___notification_opened"));
    }
}
