/*
 * Turns the URIs returned by a content picker into FileItem records by asking the content resolver
 * for each URI's display name, size and duration. It also shows a long toast when a permission is
 * refused, with its text looked up by key through ResUtils.
 */
package io.channel.plugin.android.util

import android.content.ClipData
import android.content.Intent
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem
import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * A single pick arrives in data and a multi-pick in clipData. When both are set, clipData is
 * used.
 */
internal fun Intent.extractUriToFileItem(context: Context): List<FileItem> {
    val uri: Uri? = data
    val clip: ClipData? = clipData
    val uriList = mutableListOf<Uri>()

    // An empty clipData next to a set data still counts as a single pick. When both are null, the
    // list stays empty and the result is an empty list.
    if (uri != null && (clip == null || clip.itemCount == 0)) {
        uriList.add(uri)
    } else if (clip != null) {
        uriList.addAll(List(clip.itemCount) {
            clip.getItemAt(it).uri
        })
    }

    return uriList.mapNotNull { uri ->
        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
        )

        // A null cursor or a cursor with no rows drops that URI from the result through
        // mapNotNull, and use closes the cursor in every case.
        context.contentResolver.query(uri, projection, null, null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val name =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                    val size =
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                    // Not every provider has a DURATION column, so a missing column gives 0 here.
                    // The name and size lookups use getColumnIndexOrThrow and would throw instead.
                    val duration = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                        .let { if (it >= 0) cursor.getLong(it) else 0L }
                    FileItem(
                        0L,
                        name,
                        uri,
                        size,
                        duration
                    )
                } else {
                    null
                }
            }
    }
}

internal fun showPermissionDeniedToast(context: Context) {
    Toast.makeText(
        context,
        ResUtils.getString("ch.permission.denied"),
        Toast.LENGTH_LONG
    ).show()
}
