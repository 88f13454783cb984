/*
 * Gson factory for the abstract Form type. It fetches the plain adapters of both concrete classes
 * once per Gson and chooses between them by the runtime class on write and by the JSON "type"
 * field on read.
 */
package io.channel.plugin.android.deserializer

import io.channel.com.google.gson.Gson
import io.channel.com.google.gson.TypeAdapter
import io.channel.com.google.gson.TypeAdapterFactory
import io.channel.com.google.gson.JsonParser
import io.channel.com.google.gson.reflect.TypeToken
import io.channel.com.google.gson.stream.JsonReader
import io.channel.com.google.gson.stream.JsonWriter
import io.channel.plugin.android.model.api.CustomForm
import io.channel.plugin.android.model.api.FollowUpForm
import io.channel.plugin.android.model.entity.Form

/**
 * Reads a Form as FollowUpForm when its type is "followUp", else as CustomForm; writes the
 * concrete class.
 */
object FormPolymorphicDeserializer {
    @JvmStatic
    fun create(): TypeAdapterFactory = object : TypeAdapterFactory {
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            // Null makes Gson ask other factories for every type but Form, including the two
            // subclasses.
            if (type.rawType != Form::class.java) return null
            // getDelegateAdapter skips this factory, so the subclass adapters come from the
            // factories after it or from Gson's built-in ones.
            val followUp = gson.getDelegateAdapter(this, TypeToken.get(FollowUpForm::class.java))
            val custom = gson.getDelegateAdapter(this, TypeToken.get(CustomForm::class.java))

            @Suppress("UNCHECKED_CAST")
            return object : TypeAdapter<Form>() {
                override fun write(out: JsonWriter, value: Form?) {
                    when (value) {
                        is FollowUpForm -> followUp.write(out, value)
                        is CustomForm -> custom.write(out, value)
                        else -> out.nullValue()
                    }
                }

                override fun read(reader: JsonReader): Form? {
                    val json = JsonParser.parseReader(reader)
                    // The whole value is parsed into a tree first; a JSON null, array or primitive
                    // reads as null.
                    if (!json.isJsonObject) return null
                    // A missing type, a JSON null or an object or array value gives null here, and
                    // the form reads as CustomForm.
                    val formType = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
                    return if (formType == "followUp") followUp.fromJsonTree(json) else custom.fromJsonTree(json)
                }
            } as TypeAdapter<T>
        }
    }
}
