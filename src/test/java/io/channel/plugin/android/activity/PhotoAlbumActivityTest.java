/*
 * Opens the photo album on one uploaded file and checks what the album shows and does with it.
 * Four files are uploaded into a new chat, one of them text. The list is handed to
 * PhotoAlbumStorage, and the album is opened on the third file's id. The test then checks the page
 * counter, the copied link and the download intent. One channelserver is started for the class;
 * each test boots the SDK against it before uploading.
 */
package io.channel.plugin.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import channelserver.ChannelServer;
import io.channel.plugin.android.socket.BootedSdk;

/** The photo album opens on the tapped image of the stored set, copies its link and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {
    /**
     * Bytes uploaded for each image entry; the text file gets plain bytes instead.
     */
    public static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    /**
     * Started once per class and stopped after the last test, so every test in the class talks to
     * the same server instance.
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

    /** Uploads a file into a new chat of the booted user, as the chat's attachments do; returns it as the SDK reads it. */
    public static File upload(String channelId, String chatId, String name, byte[] data) {
        // uploadFile is consumed with toBlocking().first(), so the upload finishes before the next
        // file is sent and the list keeps upload order.
        Object reply = Api.getMediaApi().uploadFile(channelId, chatId, name, RequestBody.create(MediaType.parse("application/octet-stream"), data))
            .toBlocking().first();
        // The reply comes back untyped. Serializing it to a JSON tree and parsing that with the
        // SDK's custom Gson turns it into the model File that the album and the storage work with.
        return ParseUtils.getCustomGson().fromJson(ParseUtils.getCustomGson().toJsonTree(reply), File.class);
    }

    @Test
    public void opensOnTheTappedImageCopiesItsLinkAndDownloadsIt() throws Exception {
        String channelId = BootedSdk.boot(server);
        // The chat is created with a blocking call, so its id exists on the server before any
        // upload refers to it.
        String chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
        List<File> files = new ArrayList<>();
        files.add(upload(channelId, chatId, "a.png", PNG));
        files.add(upload(channelId, chatId, "notes.txt", "text".getBytes()));
        files.add(upload(channelId, chatId, "b.png", PNG));
        files.add(upload(channelId, chatId, "c.png", PNG));
        // The album gets the list through a storage id rather than the files themselves, plus the
        // id of the file to open first. files.get(2) is b.png.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class)
            .putExtra("storageId", PhotoAlbumStorage.save(files))
            .putExtra("attachementId", files.get(2).getId());

        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup, so the pages and the counter are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text file is not counted. The album holds a.png, b.png and c.png, and b.png is the
        // second of those three, giving "2/3".
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.ch_textPhotoAlbumPageInfo)).getText().toString());

        activity.findViewById(R.id.ch_buttonPhotoAlbumCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the URL of the file being shown, not of the first file in the
        // list.
        assertEquals(files.get(2).getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ch_buttonPhotoAlbumDownload).performClick();
        // getNextStartedActivity takes the intent started by the download click off the shadow's
        // queue.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(files.get(2).getUrl(), download.getStringExtra("url"));
        assertEquals("b.png", download.getStringExtra("filename"));
        assertEquals("image", download.getStringExtra("EXTRA_TYPE"));
    }
}
