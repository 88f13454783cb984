package io.channel.plugin.android.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.io.socket.client.Manager;
import com.dordavel.io.socket.client.Socket;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import channelserver.ChannelServer;

/** Test support: boots the SDK through ChannelIO against a replacement server, and waits on the main looper. */
public final class BootedSdk {
    /** The plugin key of the last boot(server). */
    public static String lastKey;

    private BootedSdk() {
    }

    public static ChannelServer startServer() {
        // What Android's runtime sets and the SDK's User-Agent header reads; a plain JVM has none.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        return ChannelServer.start();
    }

    /** Initializes and boots a new plugin of the server (member "member-1"); returns its channel id. */
    public static String boot(ChannelServer server) throws Exception {
        app(Lifecycle.Event.ON_STOP);
        String channelId = addPlugin(server);
        bootKey(lastKey, "member-1");
        return channelId;
    }

    /** Points the SDK at the server, clears its stores, initializes it and adds a new plugin (key in lastKey); returns its channel id. */
    public static String addPlugin(ChannelServer server) throws Exception {
        pointApiAt(server.apiUrl());
        Store.destroy();
        GlobalStore.get().bootState.set(false);
        ChannelIO.initialize(RuntimeEnvironment.getApplication(), false);
        lastKey = "key-" + System.nanoTime();
        return server.addPlugin(lastKey, "Shop");
    }

    /** The SDK's API base, read when its Retrofit services are next made. */
    public static void pointApiAt(String url) throws Exception {
        System.setProperty("channel.api.url", url);
        for (String field : new String[]{"channelApi", "simpleChannelApi", "mediaChannelApi"}) {
            java.lang.reflect.Field f = Api.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Boots the plugin key as the member. */
    public static void bootKey(String key, String memberId) throws InterruptedException {
        AtomicReference<BootStatus> status = new AtomicReference<>();
        ChannelIO.boot(BootConfig.create(key).setMemberId(memberId), (s, u) -> status.set(s));
        assertEquals(BootStatus.SUCCESS, await(status::get));
    }

    /**
     * The app goes to the foreground (ON_START) or background (ON_STOP) as ProcessLifecycleOwner tells it (on a device its
     * startup provider follows the activities; Robolectric installs no content providers).
     */
    public static void app(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
    }

    /** The network drops: the socket's transport closes under it. */
    public static void dropConnection() throws Exception {
        Field socketField = SocketManager.class.getDeclaredField("socket");
        socketField.setAccessible(true);
        Field engineField = Manager.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        ((com.dordavel.io.socket.engineio.client.Socket) engineField.get(((Socket) socketField.get(SocketManager.get())).io())).close();
    }

    /** Runs the main looper until the supplier gives a non-null, non-false value (10 s at most); returns it. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T v = value.get();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            v = value.get();
        }
        return v;
    }
}
