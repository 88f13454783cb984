/*
 * Tests the SDK's realtime connection against one replacement server per class. Each setUp boots a
 * fresh plugin, records every object posted on RxBus into a list, and brings the app to the
 * foreground, so each test body starts with a ready socket. Tests then drive lifecycle events,
 * chat joins and server-side changes. They poll the main looper through await until the bus, the
 * stores or the socket manager show the result. tearDown unsubscribes and sends the app to the
 * background.
 */
package io.channel.plugin.android.socket;

import static io.channel.plugin.android.socket.BootedSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.selector.SocketSelector;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.view.toast.SocketErrorToast;
import com.dordavel.rx.Subscription;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import channelserver.ChannelServer;

/** The realtime connection (SocketManager, SocketInterceptor) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    /**
     * Started in startServer and stopped in stopServer. Each test boots a new plugin key on this
     * same server, so data from earlier tests stays under other plugins.
     */
    private static ChannelServer server;
    /**
     * Channel id of the plugin booted for the current test; addManager needs it to create a
     * manager there.
     */
    private String channelId;
    /**
     * Written from the bus subscription and read by posted and by await lambdas. Iterating a
     * synchronized list still needs its lock, which posted takes.
     */
    private final List<Object> bus = Collections.synchronizedList(new ArrayList<>());
    private Subscription busSubscription;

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
        // Order matters: boot leaves the app in the background, the bus subscription must exist
        // before any server change, and only then does ON_START connect. The assertion gives each
        // test a ready socket to start from.
        channelId = BootedSdk.boot(server);
        busSubscription = RxBus.subscribe(bus::add);
        BootedSdk.app(Lifecycle.Event.ON_START);
        assertTrue(await(SocketManager.get()::isReady));
    }

    @After
    public void tearDown() {
        busSubscription.unsubscribe();
        // Leaves the socket disconnected, the same background state that the next setUp's boot
        // starts from.
        BootedSdk.app(Lifecycle.Event.ON_STOP);
    }

    /**
     * Returns the last posted object of the type that matches p, or null if none. Scanning to the
     * end picks the newest when the same entity is posted more than once, as with successive
     * UserChat versions.
     */
    private <T> T posted(Class<T> type, java.util.function.Predicate<T> p) {
        synchronized (bus) {
            T last = null;
            for (Object o : bus) if (type.isInstance(o) && p.test(type.cast(o))) last = type.cast(o);
            return last;
        }
    }

    private String newChat() {
        // Creates a user chat over REST and blocks for its id, giving a chat the booted user can
        // join.
        return Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
    }

    @Test
    public void appStartConnectsWithHeartbeatAndAppStopDisconnects() throws Exception {
        // Starts from the connected state left by setUp, so the test first goes to the background.
        // Clearing right after binding drops whatever the bind recorded, so only transitions
        // caused by ON_START are examined.
        BootedSdk.app(Lifecycle.Event.ON_STOP);
        List<SocketStatus> seen = Collections.synchronizedList(new ArrayList<>());
        Binder binder = SocketSelector.bindSocket(seen::add);
        seen.clear();

        BootedSdk.app(Lifecycle.Event.ON_START);
        assertTrue(await(() -> seen.contains(SocketStatus.READY)));
        binder.unbind();
        assertTrue(seen.contains(SocketStatus.CONNECTING));
        // lastIndexOf against indexOf requires every recorded CONNECTING to precede the first
        // READY, not just one of them.
        assertTrue(seen.lastIndexOf(SocketStatus.CONNECTING) < seen.indexOf(SocketStatus.READY));
        // Polled rather than asserted at once, so the heartbeat only has to be running within
        // await's 10 s limit.
        assertTrue(await(() -> SocketManager.get().isRunning(BindAction.HEARTBEAT)));

        BootedSdk.app(Lifecycle.Event.ON_STOP);
        // Checked without await: going to the background must stop both the socket and the
        // heartbeat by the time handleLifecycleEvent returns.
        assertFalse(SocketManager.get().isReady());
        assertFalse(SocketManager.get().isRunning(BindAction.HEARTBEAT));
    }

    @Test
    public void joinedChatGetsItsEventsUntilLeft() throws Exception {
        String chatId = newChat();

        // join emits the chat id once the join completes; the 5 s timeout fails the test instead
        // of blocking forever when no reply comes.
        assertEquals(chatId, SocketManager.get().join(chatId, 1).timeout(5, TimeUnit.SECONDS).toBlocking().first());
        server.typing(chatId, "manager", "m1", "start");
        // A typing event sent to the chat only reaches this client if the join subscribed it to
        // the chat's events.
        assertNotNull(await(() -> posted(Typing.class, t -> chatId.equals(t.getChatId()))));

        SocketManager.get().leave(chatId, 1);
        Thread.sleep(300); // the server handles the leave
        // Clearing after the pause discards everything posted before the leave, so only the later
        // message's effects are judged.
        bus.clear();
        String managerId = server.addManager(channelId, "Lee");
        String messageId = server.postManagerMessage(chatId, managerId, "after leaving");
        // the chat's update reaches the user's room; the message's create went to the left chat room only
        assertNotNull(await(() -> posted(UserChat.class, c -> chatId.equals(c.getId()))));
        // The UserChat update arriving does not prove the Message was never posted. Another 300 ms
        // of main-looper work runs before checking its absence.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(posted(Message.class, m -> messageId.equals(m.getId())));
    }

    @Test
    public void serverChangesLandOnTheBusAndInTheStores() throws Exception {
        String chatId = newChat();
        SocketManager.get().join(chatId, 1).timeout(5, TimeUnit.SECONDS).toBlocking().first();
        // Recorded before the change, so the later await can tell a newer stored user from the one
        // stored at boot.
        long userVersion = UserStore.get().user.get().getVersion();
        // Drops join-related posts so the assertions see only what the manager message causes.
        bus.clear();

        String managerId = server.addManager(channelId, "Lee");
        String messageId = server.postManagerMessage(chatId, managerId, "Hi there");

        Message message = await(() -> posted(Message.class, m -> messageId.equals(m.getId())));
        assertEquals(chatId, message.getChatId());
        assertEquals("Hi there", message.getPlainText());
        // The version check lets only a UserChat with a version above 1 satisfy the wait.
        assertNotNull(await(() -> posted(UserChat.class, c -> chatId.equals(c.getId()) && c.getVersion() > 1)));
        // the user's new counts come as a newer version and replace the stored user
        assertTrue(await(() -> UserStore.get().user.get().getVersion() > userVersion));
        // One manager message leaves the user with one unread.
        assertEquals(1, UserStore.get().user.get().getUnread());
    }

    @Test
    public void droppedConnectionShowsTheErrorToastAndReconnectsByItselfOrByRefresh() throws Exception {
        SocketErrorToast toast = new SocketErrorToast(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs pending main-thread work before the toast's starting visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toast.getVisibility());

        // the network drops: the socket's transport closes under it; the SDK reconnects by itself after a while
        BootedSdk.dropConnection();
        assertTrue(await(() -> toast.getVisibility() == View.VISIBLE));
        // Read right after the toast appears, while the state still shows the error and before the
        // automatic reconnect.
        assertEquals(SocketStatus.ERROR, SocketStore.get().socketState.get());
        assertTrue(await(SocketManager.get()::isReady));

        // or at once through the toast's refresh button
        BootedSdk.dropConnection();
        assertTrue(await(() -> toast.getVisibility() == View.VISIBLE));
        toast.findViewById(R.id.ch_buttonSocketErrorToastRefresh).performClick();
        // Read immediately after the click: the refresh button sets CONNECTING synchronously
        // rather than waiting for the automatic retry.
        assertEquals(SocketStatus.CONNECTING, SocketStore.get().socketState.get());
        assertTrue(await(SocketManager.get()::isReady));
        // The toast hides again once the socket is ready.
        assertTrue(await(() -> toast.getVisibility() == View.GONE));
    }
}
