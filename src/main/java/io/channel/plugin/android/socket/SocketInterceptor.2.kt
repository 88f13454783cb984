package io.channel.plugin.android.socket

import org.json.JSONObject

/**
 * Builds a prefix like "message (42): "; a missing or wrong-typed field yields an empty string.
 */
fun JSONObject.getLogTag(): String {
    return try {
        val type = getStringOrNull("type") ?: throw NullPointerException()
        val entity = getObjectOrNull("entity") ?: throw NullPointerException()
        val id = entity.getStringOrNull("id") ?: throw NullPointerException()
        String.format("%s (%s): ", type, id)
    } catch (e: Exception) {
        ""
    }
}

fun JSONObject.getObjectOrNull(key: String): JSONObject? {
    return if (has(key)) {
        // Throws JSONException when the value is not an object.
        getJSONObject(key)
    } else {
        null
    }
}

fun JSONObject.getStringOrNull(key: String): String? {
    return if (has(key)) {
        getString(key)
    } else {
        null
    }
}
