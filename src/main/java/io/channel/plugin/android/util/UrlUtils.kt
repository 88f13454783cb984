package io.channel.plugin.android.util

import android.net.Uri

object UrlUtils {
    /**
     * The video id of a YouTube link (youtu.be/ID, youtube.com/watch?v=ID, /embed/ID, /shorts/ID),
     * or null for any other url.
     */
    @JvmStatic
    fun getYouTubeVideoId(url: String?): String? {
        val uri = url?.let { Uri.parse(it) } ?: return null
        val host = uri.host?.removePrefix("www.")?.removePrefix("m.") ?: return null
        val segments = uri.pathSegments
        val id = when {
            host == "youtu.be" -> segments.firstOrNull()
            host != "youtube.com" && host != "youtube-nocookie.com" -> null
            segments.firstOrNull() == "watch" -> uri.getQueryParameter("v")
            segments.firstOrNull() in listOf("embed", "shorts", "v") -> segments.getOrNull(1)
            else -> null
        }
        return id?.takeIf { it.isNotBlank() }
    }
}
