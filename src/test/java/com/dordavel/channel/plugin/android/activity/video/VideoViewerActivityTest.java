/*
 * Uploads a short file named clip.mp4 into a new user chat and asks Executor to open it full
 * screen at 1500 ms from a bare host activity. The recorded intent is then started as
 * VideoViewerActivity. The test checks the title, the player's position and play-when-ready, then
 * waits for the server to log the file GET for that chat.
 */
package com.dordavel.channel.plugin.android.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.com.google.android.exoplayer2.Player;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channelserver.ChannelServer;
import io.channel.plugin.android.activity.PhotoAlbumActivityTest;
import io.channel.plugin.android.socket.BootedSdk;

/** A chat video opens full screen and plays the server's file from the given position. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {
    private static ChannelServer server;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void playsTheFileFromTheGivenPosition() throws Exception {
        String channelId = BootedSdk.boot(server);
        String chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
        File video = PhotoAlbumActivityTest.upload(channelId, chatId, "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A bare Activity serves as the launching context; only the next intent it starts is used.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        Executor.startFullScreenVideo(chat, video, 1500);
        // Robolectric records started intents instead of launching them, so the viewer is built
        // from the intent by hand.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();

        // The PlayerView is taken as the first child of the viewer's content root.
        Player player = ((PlayerView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();
        assertEquals("clip.mp4", viewer.getTitle().toString());
        // Read right after setup, so the position is the one passed to startFullScreenVideo.
        assertEquals(1500, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        // Waits until the server logs a GET on this chat's file path, which shows the player
        // fetched the uploaded file.
        BootedSdk.await(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /front/v6/user-chats/" + chatId + "/messages/file")));
    }
}
