/*
 * Keeps one shared list of image files that have a url, and hands it to readers only through the
 * id returned by the latest save.
 */
package io.channel.plugin.android.activity

import com.dordavel.channel.plugin.android.model.rest.File

internal object PhotoAlbumStorage {
    private var idCounter = 0
    private val files: ArrayList<File> = ArrayList()

    @JvmStatic
    fun save(newFiles: List<File>): Int {
        idCounter += 1
        files.clear()
        files.addAll(
            newFiles.filter { it.isImage && it.url != null }
        )
        return idCounter
    }

    fun clear(id: Int) {
        if (idCounter == id) {
            files.clear()
        }
    }

    fun getFiles(id: Int): List<File>? {
        // Returns the live shared list, not a copy. It returns null once a later save has advanced
        // the counter.
        return files.takeIf { idCounter == id }
    }
}
