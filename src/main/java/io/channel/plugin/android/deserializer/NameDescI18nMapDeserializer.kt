/*
 * Filters the top-level entries to objects and builds one NameDesc from each, keeping the JSON's
 * entry order in the result map.
 */
package io.channel.plugin.android.deserializer

import io.channel.com.google.gson.JsonDeserializationContext
import io.channel.com.google.gson.JsonDeserializer
import io.channel.com.google.gson.JsonElement
import io.channel.com.google.gson.JsonObject
import io.channel.plugin.android.model.api.NameDesc
import java.lang.reflect.Type

/**
 * Reads {"ko": {"name": ..., "description": ...}, ...} into a map of language to NameDesc;
 * entries that are not objects are left out.
 */
class NameDescI18nMapDeserializer : JsonDeserializer<Map<String, NameDesc>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, NameDesc>? {
        // Returns null, not an empty map, for missing or non-object JSON.
        if (json == null || !json.isJsonObject) return null
        return json.asJsonObject.entrySet()
            .filter { it.value.isJsonObject }
            .associate { (language, value) ->
                language to NameDesc(value.asJsonObject.string("name"), value.asJsonObject.string("description"))
            }
    }

    /**
     * Yields null for a missing key, a JSON null, an object or an array; a number or boolean
     * becomes its text.
     */
    private fun JsonObject.string(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
