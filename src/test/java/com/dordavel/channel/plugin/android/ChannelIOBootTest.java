/*
 * Robolectric tests that drive ChannelIO end to end against a ChannelServer started once for the
 * whole class. Each test gets a fresh plugin and key from setUp, boots through ChannelIO.boot and
 * waits for the callback by polling while draining the main looper. It then checks the stores, the
 * listener or the requests the server recorded. tearDown clears the listener, the stores and the
 * boot flag so one test's session doesn't carry into the next. Server settings such as package
 * versions are shared across tests, so a test that changes them restores them.
 */
package com.dordavel.channel.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;


import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.open.model.PopupData;
import com.dordavel.channel.plugin.android.open.model.Profile;
import com.dordavel.channel.plugin.android.open.model.User;
import com.dordavel.channel.plugin.android.open.model.UserData;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.base.Store;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import channelserver.ChannelServer;
import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.socket.BootedSdk;
import io.channel.plugin.android.socket.SocketManager;
import jp.lorvolin.android.MainActivity;
import jp.lorvolin.android.launcher.DartSide;
import jp.lorvolin.android.launcher.Host;

/**
 * Boot, its error mapping, the badge and the user update path, through ChannelIO against the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelIOBootTest {

    /**
     * Shared by every test in the class; setUp adds data to this server rather than starting a new
     * one.
     */
    private static ChannelServer server;
    private String channelId;
    private String key;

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
        // Each test gets its own plugin; the key to boot with is the one BootedSdk kept from this
        // latest addPlugin.
        channelId = BootedSdk.addPlugin(server);
        key = BootedSdk.lastKey;
    }

    @After
    public void tearDown() {
        // Order matters little, but all three are needed: a leftover listener, store contents or a
        // true boot flag would make the next test's boot and assertions see this test's session.
        ChannelIO.clearListener();
        Store.destroy();
        GlobalStore.get().bootState.set(false);
    }

    /** The SDK builds its services once from the base-URL setting; a test that moves the setting rebuilds them. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls for up to 10 seconds, draining the main looper each pass so callbacks posted there
        // run, and sleeping 10 ms so background work can progress. On timeout it returns null, so
        // the caller's assertion fails instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    private BootStatus boot(BootConfig config, AtomicReference<User> user) throws InterruptedException {
        AtomicReference<BootStatus> status = new AtomicReference<>();
        ChannelIO.boot(config, (s, u) -> {
            // The user is set before the status, and await watches only the status, so once a
            // status appears the user is already in place, even when it is null on failure.
            user.set(u);
            status.set(s);
        });
        return await(status);
    }

    @Test
    public void bootFillsStoresAndReportsTheUser() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        // Member id and profile name are sent at boot and must come back on the reported user.
        BootStatus status = boot(BootConfig.create(key).setMemberId("member-1")
            .setProfile(Profile.create().setName("Kim")), user);

        assertEquals(BootStatus.SUCCESS, status);
        assertEquals("member-1", user.get().getMemberId());
        assertEquals("Kim", user.get().getName());
        assertTrue(ChannelIO.isBooted());
        // The reported user and the one in UserStore share an id, showing boot filled the store;
        // the channel store and JWT are checked the same way.
        assertEquals(user.get().getId(), UserStore.get().user.get().getId());
        assertEquals(channelId, ChannelStore.get().channelState.get().getId());
        assertNotNull(GlobalStore.get().jwt.get());
        // trackDefaultEvent (on by default) sends the page view
        String pageView = "POST /front/v6/channels/" + channelId + "/events";
        // The page-view event is sent after boot reports success, so the test polls the server's
        // request log for up to 10 seconds before asserting.
        for (long end = System.currentTimeMillis() + 10000; !server.requests().contains(pageView) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(server.requests().contains(pageView));
    }

    @Test
    public void bootErrorsMapAsBootManagerSays() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        // Paired by index: 402 maps to REQUIRE_PAYMENT, 403 to ACCESS_DENIED and 500 to
        // SERVICE_UNDER_CONSTRUCTION.
        int[] statuses = {402, 403, 500};
        BootStatus[] expected = {BootStatus.REQUIRE_PAYMENT, BootStatus.ACCESS_DENIED, BootStatus.SERVICE_UNDER_CONSTRUCTION};
        for (int i = 0; i < statuses.length; i++) {
            // Only the next /boot request fails with the given status, so each loop pass sees
            // exactly one failure.
            server.failNext("/boot", statuses[i]);
            assertEquals(expected[i], boot(BootConfig.create(key), user));
            // A failed boot hands the callback a null user, which overwrites whatever the shared
            // reference held before.
            assertNull(user.get());
        }
        // A key the server doesn't know is reported as ACCESS_DENIED, the same status as a 403.
        assertEquals(BootStatus.ACCESS_DENIED, boot(BootConfig.create("unknown-key"), user));
        assertFalse(ChannelIO.isBooted());

        // With both package versions at 12.0.0, boot reports NOT_AVAILABLE_VERSION. The finally
        // block restores 11.4.0 and 11.0.0 so later tests on the shared server still boot.
        server.setPackageVersion("com.dordavel.channel.plugin.android", "12.0.0", "12.0.0");
        try {
            assertEquals(BootStatus.NOT_AVAILABLE_VERSION, boot(BootConfig.create(key), user));
        } finally {
            server.setPackageVersion("com.dordavel.channel.plugin.android", "11.4.0", "11.0.0");
        }

        // Starting then stopping a server yields an API URL that nothing listens on. Booting
        // against it fails to connect, which is reported as NETWORK_TIMEOUT, and leaves ChannelIO
        // unbooted.
        ChannelServer gone = ChannelServer.start();
        String goneUrl = gone.apiUrl();
        gone.stop();
        BootedSdk.pointApiAt(goneUrl);
        assertEquals(BootStatus.NETWORK_TIMEOUT, boot(BootConfig.create(key), user));
        assertFalse(ChannelIO.isBooted());
    }

    @Test
    public void unreadCountReachesTheListener() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        // The same member config is booted twice, so the second boot sees the chat and messages
        // created in between.
        BootConfig config = BootConfig.create(key).setMemberId("member-2");
        assertEquals(BootStatus.SUCCESS, boot(config, user));
        Api.getApi().createUserChat(null).toBlocking().single();
        // The last id in the server's userChat list is the chat just created above.
        String chatId = server.ids("userChat").get(server.ids("userChat").size() - 1);
        String managerId = server.addManager(channelId, "Lee");
        // Two manager messages make the unread count 2, the number the channel message below must
        // carry.
        server.postManagerMessage(chatId, managerId, "hello");
        server.postManagerMessage(chatId, managerId, "are you there?");

        // A second boot picks up the two new messages; the badge reported to Dart later reflects
        // them.
        assertEquals(BootStatus.SUCCESS, boot(config, user));

        // Dart asks the host app's plugin for the count; the plugin's new listener hears the current badge at once.
        Host.installProviders();
        // Setting up MainActivity creates the Flutter engine whose Dart executor the fake Dart
        // side talks through.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        DartSide dart = new DartSide(app.get().getFlutterEngine().getDartExecutor(), text -> { });
        // Dart's method call returns "value: true" within 5000 ms. The count itself arrives
        // separately, as a message on the fenvaTro channel.
        assertEquals("value: true", dart.call("jp.lorvolin/methods/fenvaTro", "getUnReadCount", "", 5000));
        // ChannelSender posts its send to the main looper, so the count reaches Dart only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The channel name matches ChannelKind.FenvaTro, and the body is the badge count of 2 from
        // the two manager messages.
        assertTrue(dart.received.toString(), dart.received.contains("jp.lorvolin/channels/fenvaTro {\"count\":2}"));
        app.pause().stop().destroy();
    }

    @Test
    public void userUpdateTagsAndEventsReachTheServer() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        // Default event tracking is off here, unlike the first test, so no page view is sent for
        // this session.
        assertEquals(BootStatus.SUCCESS, boot(BootConfig.create(key).setTrackDefaultEvent(false), user));

        AtomicReference<User> updated = new AtomicReference<>();
        // Profile and tags are updated in one call; the callback gets an error and the updated
        // user, and await watches only the user.
        ChannelIO.updateUser(new UserData.Builder()
            .setProfileMap(Collections.singletonMap("name", "Park"))
            .setTags(Collections.singletonList("vip"))
            .build(), (e, u) -> updated.set(u));
        assertEquals("Park", await(updated).getName());
        assertEquals(Collections.singletonList("vip"), updated.get().getTags());

        AtomicReference<User> tagged = new AtomicReference<>();
        ChannelIO.addTags((e, u) -> tagged.set(u), "new");
        // addTags appends after the existing tag, giving "vip" then "new" in that order.
        assertEquals(java.util.Arrays.asList("vip", "new"), await(tagged).getTags());
        AtomicReference<User> untagged = new AtomicReference<>();
        ChannelIO.removeTags((e, u) -> untagged.set(u), "vip");
        assertEquals(Collections.singletonList("new"), await(untagged).getTags());

        AtomicReference<Exception> refused = new AtomicReference<>();
        // The server refuses a malformed email, so the callback gets a non-null error; the test
        // waits for that error rather than a user.
        ChannelIO.updateUser(new UserData.Builder().setProfileMap(Collections.singletonMap("email", "not-an-email")).build(),
            (e, u) -> refused.set(e));
        assertNotNull(await(refused));

        ChannelIO.track("Purchase", Collections.singletonMap("price", 3));
        String event = null;
        // Polls the server's stored events for up to 10 seconds, keeping the one whose JSON names
        // Purchase; its text is then the assertion message, null if none arrived.
        for (long end = System.currentTimeMillis() + 10000; event == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            for (String id : server.ids("event")) {
                if (server.entity("event", id).contains("\"name\":\"Purchase\"")) event = server.entity("event", id);
            }
        }
        assertTrue(event, event != null && event.contains("\"price\":3"));
    }

    @Test
    public void theListenerHearsTheMessengerShowAndHideAndAPopupOnlyWhileItIsHidden() throws Exception {
        // BootedSdk.boot returns the channel id, under which a manager is added to send messages
        // from.
        String managerId = server.addManager(BootedSdk.boot(server), "Lee");
        BootedSdk.app(Lifecycle.Event.ON_START);
        // Starting the app lifecycle opens the socket; messages below are pushed over it, so the
        // test waits until it is ready.
        assertTrue(BootedSdk.await(SocketManager.get()::isReady));
        String chatId = Api.getApi().createUserChat(null).toBlocking().single().getUserChat().getId();
        // Synchronized because listener callbacks may arrive on the socket's thread while the test
        // thread reads the list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        ChannelIO.setListener(new ListenerAdapter() {
            public void onShowMessenger() { heard.add("show"); }
            public void onHideMessenger() { heard.add("hide"); }
            public void onPopupDataReceived(PopupData p) { heard.add(p.getName() + "|" + p.getChatId() + "|" + p.getMessage()); }
        });
        try {
            // Sent while no messenger is open, so it should reach the listener as a popup naming
            // the manager, the chat and the text.
            server.postManagerMessage(chatId, managerId, "while hidden");
            assertTrue(BootedSdk.await(() -> !heard.isEmpty()));

            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            // openChat starts LoungeActivity from the host; building it from that intent is what
            // makes the listener hear "show".
            ChannelIO.openChat(host, chatId, null);
            ActivityController<LoungeActivity> lounge = Robolectric.buildActivity(LoungeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
            server.postManagerMessage(chatId, managerId, "while shown");
            // With the messenger shown, the second message only raises unread to 2 and must not
            // produce a popup.
            assertTrue(BootedSdk.await(() -> UserStore.get().user.get().getUnread() == 2));
            // the home's load (which stores its channel) ends here, not in the next test
            android.view.ViewGroup homeChats = lounge.get().findViewById(R.id.ch_layoutHomeChats);
            assertTrue(BootedSdk.await(() -> homeChats.getChildCount() > 0));
            Thread.sleep(300); // on the socket's thread a popup would follow the user's new counts
            shadowOf(Looper.getMainLooper()).idle();
            // Finishing and destroying the lounge makes the listener hear "hide".
            lounge.get().finish();
            lounge.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one popup, the one sent while hidden, then show and hide, in that order.
            assertEquals(List.of("Lee|" + chatId + "|while hidden", "show", "hide"), heard);
        } finally {
            // Stops the app lifecycle even when an assertion fails, so the socket doesn't stay
            // open for later tests.
            BootedSdk.app(Lifecycle.Event.ON_STOP);
        }
    }

    /**
     * No-op implementation of every listener callback, so a test overrides only the ones it
     * records; the two click callbacks return false.
     */
    private static class ListenerAdapter implements ChannelPluginListener {
        public void onShowMessenger() {}
        public void onHideMessenger() {}
        public boolean onUrlClicked(String url) { return false; }
        public boolean onPushNotificationClicked(String data) { return false; }
        public void onBadgeChanged(int count) {}
        public void onBadgeChanged(int unread, int count) {}
        public void onChatCreated(String chatId) {}
        public void onFollowUpChanged(Map<String, String> newFollowUpData) {}
        public void onPopupDataReceived(PopupData popupComponentData) {}
    }
}
