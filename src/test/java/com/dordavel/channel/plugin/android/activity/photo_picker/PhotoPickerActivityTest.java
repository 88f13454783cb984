/*
 * Registers a fake media store with 22 rows, grants storage read permission and opens the photo
 * picker. It then clicks 21 grid cells and presses Done. It checks newest-first ordering, the
 * limit toast on the 21st click, and the 20 items returned in the result intent with result code
 * 12.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.channel.plugin.android.socket.BootedSdk;

/** The photo picker lists the media store newest first, caps the selection at 20 and returns it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The device's media store: 21 images and one video, oldest first (as asked by date added). */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row below has five values, and MatrixCursor.addRow throws unless the projection
            // the picker passes has exactly five columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; id <= 22; id++) {
                // Id 22 is the only video, with an .mp4 name, the video media type and 5000 as its
                // last value; ids 1 to 21 are images with 0 there.
                boolean video = id == 22;
                cursor.addRow(new Object[]{id, "m" + id + (video ? ".mp4" : ".jpg"), video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1000, video ? 5000 : 0});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void listsNewestFirstLimitsTheSelectionToTwentyAndReturnsIt() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.ch_recyclerViewPhotoPicker);
        // The grid loads asynchronously; a count of 22 means every provider row became a cell.
        BootedSdk.await(() -> grid.getAdapter().getItemCount() == 22);
        // the screen asked for the bar: its content starts below it
        assertTrue(activity.getNavigation().getHeight() > 0
            && activity.findViewById(R.id.ch_layoutActivityFrameContent).getTop() >= activity.getNavigation().getBottom());
        // An exact 10000-pixel-tall layout leaves room for all 22 cells, so each clicked position
        // has a bound view holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 10000);

        // Clicks positions 0 to 20: the first 20 select, and the 21st exceeds the cap and raises
        // the limit toast.
        for (int position = 0; position < 21; position++) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ch_photo_limit_alert), ShadowToast.getTextOfLatestToast());

        // Done is pressed through the activity's navigation callback, not through a view click.
        activity.onButtonClick(GlobalNavigation.Button.DONE);
        assertEquals(12, shadowOf(activity).getResultCode());
        ArrayList<FileItem> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("PHOTO_INTENT_KEY");
        assertEquals(20, picked.size());
        // Position 0 is id 22 because the grid reverses the provider's oldest-first rows. The
        // video's URI is the video collection URI plus /22.
        assertEquals(22, picked.get(0).getId());
        assertEquals(Long.valueOf(5000), picked.get(0).getDuration());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/22", picked.get(0).getUri().toString());
        // The grid runs 22, 21, down to 1, so the first 20 picks end at id 3, and id 2 at position
        // 20 was refused.
        assertEquals(3, picked.get(19).getId());
    }
}
