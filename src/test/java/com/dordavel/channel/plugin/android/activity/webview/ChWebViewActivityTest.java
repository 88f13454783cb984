/*
 * Checks that a URL link action and a tap on the powered-by view each start ChWebViewActivity on
 * the expected address. shownUrl builds the web view activity from a recorded intent and reads the
 * last URL its WebView shadow loaded. The SDK is booted first on a server shared by the class, and
 * its channel id must appear in the powered-by link.
 */
package com.dordavel.channel.plugin.android.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.powered_by.ChannelPoweredByView;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.util.Executor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channelserver.ChannelServer;
import io.channel.plugin.android.socket.BootedSdk;

/** A tapped link and the powered-by link open in the SDK's web view. */
@RunWith(RobolectricTestRunner.class)
public class ChWebViewActivityTest {
    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Takes the WebView to be the first child of the content root; getLastLoadedUrl gives null if
     * nothing was loaded.
     */
    private static String shownUrl(Intent intent) {
        ChWebViewActivity web = Robolectric.buildActivity(ChWebViewActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void linkTapsAndThePoweredByLinkOpenInTheWebView() throws Exception {
        String channelId = BootedSdk.boot(server);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        // A link on the local server's API host, so the expected address is known in advance.
        String link = server.apiUrl() + "/page";
        Executor.executeLinkAction(chat, link, LinkType.URL);
        assertEquals(link, shownUrl(shadowOf(chat).getNextStartedActivity()));

        // The view is built in code on the host activity, and its root is clicked directly.
        new ChannelPoweredByView(chat).findViewById(R.id.ch_rootChannelPoweredByView).performClick();
        String poweredBy = shownUrl(shadowOf(chat).getNextStartedActivity());
        // The link must carry the powered_by source marker and end with the booted channel's id;
        // the full URL is the failure message.
        assertTrue(poweredBy, poweredBy.contains("utm_source=powered_by") && poweredBy.endsWith("utm_channel_id=" + channelId));
    }
}
