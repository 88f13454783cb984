package io.channel.plugin.android.feature.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.lounge.view.lounge_media.LoungeMediaErrorCardView;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramView;

import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import channelserver.ChannelServer;

/**
 * Issue 12: the lounge's Instagram card, from the lounge media endpoint of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoungeMediaTest {

    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        server = ChannelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private static String text(ViewGroup card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void instagramCardPagesThePostsAndItsErrorCardRetries() throws Exception {
        System.setProperty("channel.api.url", server.apiUrl());
        for (String field : new String[]{"channelApi", "simpleChannelApi", "mediaChannelApi"}) {
            Field f = Api.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        Store.destroy();
        GlobalStore.get().bootState.set(false);
        ChannelIO.initialize(RuntimeEnvironment.getApplication(), false);
        String key = "key-" + System.nanoTime();
        String channelId = server.addPlugin(key, "Shop");
        server.addLoungeMedia(channelId, "{\"type\":\"instagram\",\"data\":["
            + "{\"id\":\"p1\",\"username\":\"shop\",\"likeCount\":12345,\"commentsCount\":7,\"mediaType\":\"CAROUSEL_ALBUM\","
            + "\"children\":{\"data\":[{\"id\":\"c1\",\"mediaType\":\"IMAGE\",\"mediaUrl\":\"" + server.apiUrl() + "/a.png\"},"
            + "{\"id\":\"c2\",\"mediaType\":\"IMAGE\",\"mediaUrl\":\"" + server.apiUrl() + "/b.png\"}]}},"
            + "{\"id\":\"p2\",\"username\":\"shop\",\"likeCount\":3,\"commentsCount\":0,\"mediaType\":\"IMAGE\"}]}");
        BootStatus[] status = new BootStatus[1];
        ChannelIO.boot(BootConfig.create(key), (s, u) -> status[0] = s);
        await(() -> status[0] != null);
        assertEquals(BootStatus.SUCCESS, status[0]);
        server.failNext("/lounge-media", 500);

        LoungeActivity activity = Robolectric.buildActivity(LoungeActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), LoungeActivity.class)).setup().get();
        ViewGroup media = activity.findViewById(R.id.ch_layoutHomeMedia);
        await(() -> media.getChildCount() == 1 && media.getChildAt(0) instanceof LoungeMediaErrorCardView);
        media.getChildAt(0).findViewById(R.id.ch_textLoungeMediaErrorRefresh).performClick();
        await(() -> media.getChildCount() == 1 && media.getChildAt(0) instanceof InstagramView);
        assertTrue(server.requests().contains("GET /front/v6/channels/" + channelId + "/lounge-media"));

        ViewGroup card = (ViewGroup) media.getChildAt(0);
        assertEquals(2, ((ViewPager) card.findViewById(R.id.ch_viewPagerInstagram)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ch_dockInstagram)).getChildCount());
        assertEquals("1/2", text(card, R.id.ch_textInstagramPage));
        assertEquals("12,345", text(card, R.id.ch_textInstagramLike));
        assertEquals("7", text(card, R.id.ch_textInstagramComment));
        ((ViewPager) card.findViewById(R.id.ch_viewPagerInstagram)).setCurrentItem(1);
        assertEquals("2/2", text(card, R.id.ch_textInstagramPage));
    }
}
