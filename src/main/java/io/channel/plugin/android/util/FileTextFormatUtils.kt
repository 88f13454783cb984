/*
 * Builds a localized alt text for a list of files, picking a string key by file count and kind,
 * and inserts the count for lists with more than one file.
 */
package io.channel.plugin.android.util

import android.content.Context

import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.ResUtils

internal object FileTextFormatUtils {
    fun formatPlainTextMessage(context: Context, files: List<File>): String {
        // all is true on an empty list, so an empty list falls through to the plural video key
        // with a count of 0.
        val isAllVideo = files.all { it.isVideo() }
        val isAllImage = files.all { it.isImage() }
        val isSingle = files.size == 1
        var textFormat = ResUtils.getString(
            context,
            when {
                isSingle && isAllVideo -> "ch.popup.alt_text.video"
                isSingle && isAllImage -> "ch.popup.alt_text.image"
                // A single file of neither kind gets the generic file text.
                isSingle -> "ch.popup.alt_text.file"
                isAllVideo -> "ch.popup.alt_text.videos"
                isAllImage -> "ch.popup.alt_text.images"
                else -> "ch.popup.alt_text.files"
            },
        )

        if (!isSingle) {
            // Only plural strings get the count, so three images yield the images text formatted
            // with 3.
            textFormat = String.format(textFormat, files.size)
        }

        return textFormat
    }
}
