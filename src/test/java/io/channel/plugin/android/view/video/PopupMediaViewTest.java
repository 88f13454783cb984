/*
 * Checks that PopupMediaView shows a video, an image, a YouTube page and another web page each in
 * its own child view, and that reset hides the view just shown. The SDK is booted against the
 * replacement server and two files are uploaded into a new chat. The server's request log then
 * shows which download each binding made. Image loads finish on the main looper, so image checks
 * lay the view out and poll until a BitmapDrawable arrives.
 */
package io.channel.plugin.android.view.video;

import static io.channel.plugin.android.socket.BootedSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dordavel.channel.plugin.android.databinding.ChViewPopUpMediaBinding;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import channelserver.ChannelServer;
import io.channel.com.google.gson.Gson;
import io.channel.plugin.android.socket.BootedSdk;
import kotlin.Unit;

/** The popup's media view shows each kind of previewable media in its own view. */
@RunWith(RobolectricTestRunner.class)
public class PopupMediaViewTest {
    /**
     * Started once for the class; the single test boots its own plugin on it.
     */
    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static File upload(String chatId, String name, String type, byte[] bytes) {
        // Uploads into the given chat of the current channel and blocks for the reply. The reply
        // is serialized with a plain Gson and parsed with the SDK's custom Gson, turning whatever
        // object the API returned into the SDK's File model.
        Object reply = Api.getMediaApi().uploadFile(ChannelStore.get().channelState.get().getId(), chatId, name,
            RequestBody.create(MediaType.parse(type), bytes)).toBlocking().first();
        return ParseUtils.getCustomGson().fromJson(new Gson().toJson(reply), File.class);
    }

    /** Glide sizes an ImageView target from its layout. */
    private static void laidOut() {
        // 100 ms of main-looper time lets the view be measured and laid out before a load is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void bindShowsVideoImageYouTubeAndPagePreviewsAndResetClears() throws Exception {
        BootedSdk.boot(server);
        String chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small but decodable 20 by 20 PNG, so the image view ends up with a real bitmap.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        File image = upload(chatId, "a.png", "image/png", png.toByteArray());
        // A few bytes suffice, since the test checks that the player is shown and the file is
        // requested, not playback.
        File video = upload(chatId, "b.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PopupMediaView view = new PopupMediaView(activity);
        activity.setContentView(view);
        ChViewPopUpMediaBinding b = view.getBinding();
        // Request line the server logs for the chat's file endpoint; both the video and the image
        // binding are expected to produce it.
        String files = "GET /front/v6/user-chats/" + chatId + "/messages/file";

        view.bind("popup", video, true, false, () -> Unit.INSTANCE);
        assertEquals(View.VISIBLE, b.chExoPlayerPopupMedia.getVisibility());
        // The player is visible as soon as bind returns, but the file is fetched later, so the
        // request is awaited.
        assertTrue(await(() -> server.requests().contains(files)));

        view.reset();
        assertEquals(View.GONE, b.chExoPlayerPopupMedia.getVisibility());
        // Both bindings use the same request line, so counting it before the image bind lets the
        // later assertion spot a new fetch.
        long before = server.requests().stream().filter(files::equals).count();
        view.bind("popup", image, true, false, () -> Unit.INSTANCE);
        laidOut();
        assertTrue(await(() -> b.chImagePopupMedia.getDrawable() instanceof BitmapDrawable));
        assertTrue(server.requests().stream().filter(files::equals).count() > before);

        view.reset();
        assertEquals(View.GONE, b.chImagePopupMedia.getVisibility());
        Gson gson = new Gson();
        // A WebPage with a YouTube watch URL and publisher YouTube goes to the YouTube view and
        // leaves the image view hidden.
        view.bind("popup", gson.fromJson("{\"id\":\"w1\",\"url\":\"https://www.youtube.com/watch?v=abcdefghijk\",\"publisher\":\"YouTube\"}", WebPage.class), true, false, () -> Unit.INSTANCE);
        assertEquals(View.VISIBLE, b.chYouTubePopupMedia.getVisibility());
        assertEquals(View.GONE, b.chImagePopupMedia.getVisibility());

        view.reset();
        assertEquals(View.GONE, b.chYouTubePopupMedia.getVisibility());
        String preview = image.getThumbnailURL(new android.graphics.Point(10, 10));
        // A 10 by 10 thumbnail URL of the uploaded image serves as the page's previewUrl. A page
        // that is not YouTube is shown through the image view, loaded from the server's thumb
        // endpoint.
        view.bind("popup", gson.fromJson("{\"id\":\"w2\",\"url\":\"https://shop.example/item\",\"publisher\":\"Shop\",\"previewUrl\":\"" + preview + "\"}", WebPage.class), true, false, () -> Unit.INSTANCE);
        laidOut();
        assertEquals(View.GONE, b.chYouTubePopupMedia.getVisibility());
        assertTrue(await(() -> b.chImagePopupMedia.getDrawable() instanceof BitmapDrawable));
        assertTrue(server.requests().contains("GET /front/v6/user-chats/" + chatId + "/messages/thumb"));
        view.reset();
    }
}
