/*
 * Robolectric tests that drive the SDK's push handling against a local ChannelServer, which is
 * started once for the whole class. Each test boots the SDK for a user and opens a real user chat.
 * Each also registers a launcher activity, so a tapped push has a host to start. push() builds the
 * push data map, and receive() hands it to ChannelPushManager on a worker thread. The posted
 * notifications are read back from the shadow NotificationManager. Their tap intent is replayed
 * through the trampoline activity or the broadcast receiver. Server effects are checked through
 * the server's request log and its stored entities.
 */
package com.dordavel.channel.plugin.android.push;

import static io.channel.plugin.android.socket.BootedSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.open.model.PopupData;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import channelserver.ChannelServer;
import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.socket.BootedSdk;

/** The SDK's pushes as the host app's messaging service hands them over, their tap and the push token. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPushTest {
    /**
     * Shared by every test in the class: startServer sets it before any test runs and stopServer
     * stops it after the last one.
     */
    private static ChannelServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Payloads the listener from listen() received in onPushNotificationClicked, in call order;
     * JUnit builds a fresh instance, and so a fresh list, for each test.
     */
    private final List<String> clicked = new java.util.ArrayList<>();
    /**
     * Id of the chat created in setUp; every push built by push() names this chat.
     */
    private String chatId;
    private String userId;
    /**
     * The activity the tap test expects the SDK to start when the listener does not consume the
     * tap.
     */
    private ComponentName launcher;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Fixes the device id; the token tests look up the server entity "android-dev1", which
        // ends in this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // the host app's launcher activity
        launcher = new ComponentName(app, "jp.lorvolin.android.MainActivity");
        // The activity alone is not enough: the MAIN/LAUNCHER filter added below is what lets it
        // be resolved as the app's launch activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // Booting fills UserStore, so the user id can be read right after.
        BootedSdk.boot(server);
        userId = UserStore.get().user.get().getId();
        // Creates the chat on the server so pushes point at an existing chat; toBlocking().first()
        // waits for the reply.
        chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
    }

    @After
    public void tearDown() {
        ChannelIO.clearListener();
    }

    /**
     * personId decides whether the push is for the booted user or someone else; avatarUrl is left
     * out of the map entirely when null.
     */
    private Map<String, String> push(String personId, String avatarUrl) {
        Map<String, String> data = new HashMap<>();
        // isChannelPushNotification accepts only this exact value, as onlyTheSdksProviderIsItsPush
        // checks.
        data.put("provider", "Channel.io");
        data.put("channelId", "ch");
        data.put("personType", "user");
        data.put("personId", personId);
        data.put("chatId", chatId);
        data.put("message", "Your order shipped");
        if (avatarUrl != null) data.put("avatarUrl", avatarUrl);
        return data;
    }

    /** Hands the push over as the host's messaging service does: on a worker thread. */
    private void receive(Map<String, String> data) throws Exception {
        // Starts as null, so done::get yields nothing until the worker thread has finished and set
        // it to true.
        AtomicReference<Boolean> done = new AtomicReference<>();
        new Thread(() -> {
            ChannelPushManager.receivePushNotification(app, data);
            done.set(true);
        }).start();
        // Blocks the test until the worker sets the flag, so assertions run only after
        // receivePushNotification has returned.
        await(done::get);
    }

    /**
     * Every notification posted so far, read from the Robolectric shadow of the system
     * NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The installed listener records each tapped payload in clicked and returns consume; with true
     * the tap test expects no activity to be started, with false the launcher is started.
     */
    private void listen(boolean consume) {
        ChannelIO.setListener(new ChannelPluginListener() {
            public void onShowMessenger() {}
            public void onHideMessenger() {}
            public boolean onUrlClicked(String url) { return false; }
            public boolean onPushNotificationClicked(String data) { clicked.add(data); return consume; }
            public void onBadgeChanged(int count) {}
            public void onBadgeChanged(int unread, int count) {}
            public void onChatCreated(String chatId) {}
            public void onFollowUpChanged(Map<String, String> data) {}
            public void onPopupDataReceived(PopupData popupData) {}
        });
    }

    /**
     * The provider check is case-sensitive: a lower-case value fails, and so does a map without
     * the key.
     */
    @Test
    public void onlyTheSdksProviderIsItsPush() {
        Map<String, String> data = push("u", null);
        assertTrue(ChannelPushManager.isChannelPushNotification(data));
        data.put("provider", "channel.io");
        assertFalse(ChannelPushManager.isChannelPushNotification(data));
        data.remove("provider");
        assertFalse(ChannelPushManager.isChannelPushNotification(data));
    }

    @Test
    public void pushForTheBootedUserIsShownAndReported() throws Exception {
        // Uploads an 8x8 PNG to the chat so that the avatar URL below points at a real file,
        // addressed by the upload reply's key.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, Object> file = Api.getMediaApi().uploadFile(ChannelStore.get().channelState.get().getId(), chatId, "face.png",
            RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).toBlocking().first();
        String avatarPath = "/front/v6/user-chats/" + chatId + "/messages/file";

        receive(push(userId, server.apiUrl() + avatarPath + "?key=" + file.get("key")));

        Notification n = notifications().get(0);
        assertEquals("Your order shipped", n.extras.getString(Notification.EXTRA_TEXT));
        // With no title in the push data, the notification title equals the app's label.
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
            n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("ChannelIO", n.getChannelId());
        // The avatar GET is checked without waiting, so it must have happened before
        // receivePushNotification returned; the receive report is awaited instead.
        assertTrue(server.requests().contains("GET " + avatarPath));
        assertTrue(await(() -> server.requests().contains("PUT /front/v6/user-chats/" + chatId + "/messages/receive")));
    }

    @Test
    public void pushForAnotherUserDeletesItsTokenAndShowsNothing() throws Exception {
        PrefSupervisor.setDeviceToken(app, "fcm-1");
        // Registering creates the server's push token entity for this device, which the rest of
        // the test expects to disappear.
        ChannelPushManager.registerPushToken(app);
        assertNotNull(await(() -> server.entity("pushToken", "android-dev1")));
        // another member signs in on this device (the stores start over, as at a new session)
        Store.destroy();
        // Boots again with the same key but a different member, so the booted user no longer
        // matches the push's personId.
        BootedSdk.bootKey(BootedSdk.lastKey, "member-2");

        receive(push(userId, null));

        assertTrue(notifications().isEmpty());
        // A push for a user who is not booted posts nothing, and the device's token is removed on
        // the server.
        assertTrue(await(() -> server.entity("pushToken", "android-dev1") == null));
    }

    @Test
    public void tapStoresThePushAsksTheListenerAndStartsTheHost() throws Exception {
        listen(false);
        receive(push(userId, null));
        // The saved intent behind the notification's PendingIntent is what a tap would send.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();

        // setup() takes the trampoline activity through its creation, which runs the tap handling.
        Robolectric.buildActivity(TransparentNotificationTrampolineActivity31.class, tap).setup();

        // Because the listener returned false, the SDK stores the chat id and starts the launcher
        // with a chatId extra.
        assertEquals(List.of(chatId), clicked);
        assertEquals(chatId, PrefSupervisor.getLatestPushChatId(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertEquals(chatId, started.getStringExtra("chatId"));
    }

    @Test
    public void tapConsumedByTheListenerStartsNothing() throws Exception {
        listen(true);
        receive(push(userId, null));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();

        // below Android 12 the same intent is broadcast to ChannelBroadcastReceiver
        app.sendBroadcast(new Intent(tap).setComponent(new ComponentName(app, ChannelBroadcastReceiver.class)));
        // Runs the main looper so the broadcast is delivered to the receiver before the
        // assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(List.of(chatId), clicked);
        // The pushed user id is stored even though the listener consumed the tap.
        assertEquals(userId, PrefSupervisor.getLatestPushUserId(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedPushOpensItsChatWhenBootedOrAfterBootingWithTheLastConfig() throws Exception {
        // Stores a push as a tap would, then opens it while the SDK is booted: LoungeActivity
        // starts with the chat id and the stored data is cleared.
        PrefSupervisor.setLatestPushData(app, userId, chatId);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ChannelPushClient.openStoredPushNotification(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LoungeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatId, opened.getStringExtra("chatId"));
        assertFalse(PrefSupervisor.hasLatestPushData(app));

        PrefSupervisor.setLatestPushData(app, userId, chatId);
        // Marks the SDK as not booted, so the second open has to boot before it can start the
        // chat; that is why the start is awaited.
        GlobalStore.get().bootState.set(false);
        ChannelPushClient.openStoredPushNotification(host);
        opened = await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(chatId, opened.getStringExtra("chatId"));
        assertTrue(ChannelIO.isBooted());
    }

    @Test
    public void tokenIsSentOncePerTokenAndDeregisteringDeletesIt() throws Exception {
        PrefSupervisor.setDeviceToken(app, "fcm-1");
        ChannelPushManager.registerPushToken(app);
        // The sent token is recorded only after the server accepted it, so this waits for the
        // first POST to complete.
        assertTrue(await(() -> "fcm-1".equals(PrefSupervisor.getSentDeviceToken(app))));
        // Counts the token POSTs so far, to show that registering the same token again adds none.
        long sent = server.requests().stream().filter("POST /front/v6/elastic/push-tokens"::equals).count();
        ChannelPushManager.registerPushToken(app);
        // Lets any work the second call posted to the main looper run before recounting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sent, server.requests().stream().filter("POST /front/v6/elastic/push-tokens"::equals).count());
        assertTrue(server.entity("pushToken", "android-dev1").contains("fcm-1"));

        // Deregistering deletes the device's token entity on the server.
        ChannelPushManager.deregisterPushToken(app);
        assertTrue(await(() -> server.entity("pushToken", "android-dev1") == null));
    }
}
