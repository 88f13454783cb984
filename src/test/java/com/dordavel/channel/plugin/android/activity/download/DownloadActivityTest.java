/*
 * Tests DownloadActivity against a local channelserver. The success case uploads a PNG into a new
 * user chat and registers Media under the MediaStore authority. It then starts the activity on the
 * file's URL, pumps the main looper until the activity finishes, and checks the stored row and
 * bytes. The failure case makes the server fail its next file request, dismisses the error dialog,
 * then cancels a second run. The server is started once for the class and stopped after all tests,
 * and each test boots the SDK on it before uploading.
 */
package com.dordavel.channel.plugin.android.activity.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;

import channelserver.ChannelServer;
import io.channel.plugin.android.activity.PhotoAlbumActivityTest;
import io.channel.plugin.android.socket.BootedSdk;

/** DownloadActivity saves a server file through MediaStore and ends with 0; errors end with 2, cancel with 1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private static ChannelServer server;

    /** The device's media store: keeps the inserted row's values and its file. */
    public static class Media extends ContentProvider {
        /**
         * Every key passed to insert and update is merged in with putAll, so a later update
         * overwrites the same key; the success test reads the final IS_PENDING from here.
         */
        static final ContentValues row = new ContentValues();
        /**
         * Temp file made by the latest openFile call; the success test compares its bytes with the
         * uploaded PNG.
         */
        static java.io.File file;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            row.putAll(values);
            // Returns the collection URI with a row id appended, for example the given URI plus
            // /1, so later calls have an item URI to target.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            row.putAll(values);
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each call makes a new temp file, so the field keeps only the last file opened.
                file = Files.createTempFile("media", null).toFile();
            } catch (java.io.IOException e) {
                // openFile may only throw FileNotFoundException, so the IO failure is rewrapped
                // with its message.
                throw new FileNotFoundException(e.getMessage());
            }
            // The caller's mode string, such as "w", is turned into ParcelFileDescriptor flags, so
            // writes land directly in the temp file.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Boots the SDK on the shared server, opens a new user chat and uploads the test PNG as b.png.
     * It returns the server's File, whose URL is downloaded.
     */
    private File uploadedImage() throws Exception {
        String channelId = BootedSdk.boot(server);
        String chatId = Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
        return PhotoAlbumActivityTest.upload(channelId, chatId, "b.png", PhotoAlbumActivityTest.PNG);
    }

    private static DownloadActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
            .putExtra("url", url).putExtra("filename", "b.png").putExtra("EXTRA_TYPE", "image");
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static void awaitFinish(Activity activity) throws InterruptedException {
        // Runs at most 500 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of
        // real time so background work can post back. It stops early once finish() was called and
        // returns quietly if it never is.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void savesTheFileIntoTheChannelPluginPicturesAndEndsWith0() throws Exception {
        // Registered before the activity starts, so its MediaStore inserts reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        DownloadActivity activity = start(uploadedImage().getUrl());
        awaitFinish(activity);

        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("Pictures/ChannelPlugin", Media.row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("b.png", Media.row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(Integer.valueOf(0), Media.row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(PhotoAlbumActivityTest.PNG, Files.readAllBytes(Media.file.toPath()));
    }

    @Test
    public void aFailingDownloadEndsWith2AndCancelWith1() throws Exception {
        String url = uploadedImage().getUrl();
        // The URL is read first, and only then is the server told to answer its next request to
        // the file path with 500.
        server.failNext("/messages/file", 500);
        DownloadActivity failed = start(url);
        // Waits for the error dialog, then clicks the first child of its button frame, which ends
        // the activity with result 2.
        BootedSdk.await(ShadowDialog::getLatestDialog);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ch_layoutDialogButtonFrame)).getChildAt(0).performClick();
        assertEquals(2, shadowOf(failed).getResultCode());

        DownloadActivity cancelled = start(url);
        // Cancelling right after setup, without waiting for the download, ends with result 1.
        cancelled.findViewById(R.id.ch_buttonDownloadCancel).performClick();
        assertEquals(1, shadowOf(cancelled).getResultCode());
    }
}
