/*
 * Robolectric tests of the SDK's attachment video player and thumbnail views, run against a local
 * ChannelServer started once per class. setUp boots the SDK, creates a chat and builds a
 * FragmentActivity to host the views. upload() stores bytes in that chat through the media API and
 * turns the reply into the File model the views take. The video test relies on ChatVideoManager's
 * shared state, which holds progress per chat-and-file key and which video is playing. The
 * thumbnail tests check what is requested from the server, and a second local HTTP server records
 * whether the session header is sent.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import static io.channel.plugin.android.socket.BootedSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.manager.ChatVideoManager;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.view.media_thumbnail.SquareAttachmentMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.WebPageMediaThumbnailView;
import com.dordavel.com.google.android.exoplayer2.Player;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import channelserver.ChannelServer;
import io.channel.com.google.gson.Gson;
import io.channel.plugin.android.socket.BootedSdk;

/** Attachment videos and thumbnails from the server, through the SDK's views. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewsTest {
    private static ChannelServer server;
    private FragmentActivity activity;
    private String chatId;
    /**
     * Start positions, in milliseconds, that the video view passed to onOpenVideoClick.
     */
    private final List<Long> fullScreenAt = new ArrayList<>();

    /**
     * Only the full-screen callback records anything; the other actions are not exercised here.
     */
    private final OnAttachmentContentActionListener listener = new OnAttachmentContentActionListener() {
        public void onAttachmentClick(File attachment) {}
        public void onAttachmentLongClick() {}
        public void onAttachmentActionClick() {}
        public void onOpenVideoClick(File attachment, long startAt) { fullScreenAt.add(startAt); }
    };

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
        BootedSdk.boot(server);
        chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private File upload(String name, String type, byte[] bytes) {
        Object reply = Api.getMediaApi().uploadFile(ChannelStore.get().channelState.get().getId(), chatId, name,
            RequestBody.create(MediaType.parse(type), bytes)).toBlocking().first();
        // The reply arrives as a generic object. It is written back to JSON with plain Gson and
        // read with the SDK's own Gson setup, so that it yields a File like the SDK's parsed ones.
        return ParseUtils.getCustomGson().fromJson(new Gson().toJson(reply), File.class);
    }

    private static Player player(AttachmentVideoPlayerView view) {
        // The ExoPlayer instance sits inside the view's PlayerView.
        return ((PlayerView) view.findViewById(R.id.ch_playerAttachment)).getPlayer();
    }

    @Test
    public void attachedVideoPlaysFromTheServerRemembersItsPlacePausesForAnotherAndGoesFullScreen() throws Exception {
        // The test checks requests and player state, not decoded frames, so only a few bytes are
        // uploaded as video/mp4.
        File video = upload("clip.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Progress is keyed by chat id and file id joined with a colon; the view must use the same
        // key for the 7000 ms start below to hold.
        String id = chatId + ":" + video.getId();
        // an earlier playing of this file in this chat stopped at 7 s
        ChatVideoManager.get().onVideoStarted(activity, id);
        // Progress is recorded in seconds (7) while the player position is in milliseconds, so 7
        // becomes 7000.
        ChatVideoManager.get().onVideoProgressChanged(id, 7L);

        AttachmentVideoPlayerView view = new AttachmentVideoPlayerView(activity).setUrl(chatId, video, listener, null);

        assertTrue(await(() -> server.requests().contains("GET /front/v6/user-chats/" + chatId + "/messages/file")));
        assertEquals(7000, player(view).getCurrentPosition());
        assertTrue(player(view).getPlayWhenReady());

        // another video starts playing: this one is paused
        ChatVideoManager.get().onVideoStarted(activity, chatId + ":other");
        // Pausing reaches the player asynchronously, so the flag is awaited rather than read once.
        assertTrue(await(() -> !player(view).getPlayWhenReady()));

        player(view).setPlayWhenReady(true);
        // Full screen hands the current position (7000) to the listener and pauses the inline
        // player.
        view.findViewById(R.id.ch_buttonVideoFullscreen).performClick();
        assertEquals(List.of(7000L), fullScreenAt);
        assertFalse(player(view).getPlayWhenReady());
        view.clear();
    }

    @Test
    public void attachmentThumbnailLoadsThroughGlideWithTheSession() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        File image = upload("photo.png", "image/png", png.toByteArray());
        // A second file gives the refused view its own URL, not the one just loaded for the first
        // view.
        File other = upload("photo2.png", "image/png", png.toByteArray());
        SquareAttachmentMediaThumbnailView thumbnail = new SquareAttachmentMediaThumbnailView(activity);
        ImageView imageView = thumbnail.findViewById(R.id.ch_imageMediaThumbnail);

        thumbnail.setAttachment("m1", image, listener);

        Drawable shown = await(imageView::getDrawable);
        assertTrue(shown != null);
        assertTrue(server.requests().contains("GET /front/v6/user-chats/" + chatId + "/messages/thumb"));

        // without the session the server refuses the image and nothing is shown
        GlobalStore.get().jwt.set(null);
        SquareAttachmentMediaThumbnailView refused = new SquareAttachmentMediaThumbnailView(activity);
        refused.setAttachment("m2", other, listener);
        ImageView refusedView = refused.findViewById(R.id.ch_imageMediaThumbnail);
        // Nothing is expected to appear, so there is no value to await. A fixed wait and a
        // main-looper idle let any late callback run before the drawable is checked.
        Thread.sleep(1500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(refusedView.getDrawable());
    }

    /**
     * Images and videos served from a host other than the SDK server must be fetched without the
     * x-session header.
     */
    @Test
    public void aLinkedPagesImageAndAnInstagramVideoFromAnotherHostGoWithoutTheSession() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, String> sessionSent = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back below to build the site URL.
        HttpServer outside = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        outside.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the string "null", which the assertions
            // compare against.
            sessionSent.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestHeaders().getFirst("x-session")));
            // Every path answers 200 with the PNG bytes, including the video path; only the
            // request and its headers are checked.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        outside.start();
        String site = "http://localhost:" + outside.getAddress().getPort();
        try {
            WebPageMediaThumbnailView preview = new WebPageMediaThumbnailView(activity);
            preview.setWebPage("m1", ParseUtils.getCustomGson().fromJson(
                "{\"id\":\"w1\",\"url\":\"" + site + "/page\",\"previewUrl\":\"" + site + "/preview.png\"}", WebPage.class));
            assertTrue(await(((ImageView) preview.findViewById(R.id.ch_imageMediaThumbnail))::getDrawable) != null);
            assertEquals("null", sessionSent.get("/preview.png"));

            InstagramVideoView video = new InstagramVideoView(activity).setData("i1", site + "/reel.mp4", false);
            assertTrue(await(() -> sessionSent.containsKey("/reel.mp4")));
            assertEquals("null", sessionSent.get("/reel.mp4"));
            video.clear();
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            outside.stop(0);
        }
    }
}
