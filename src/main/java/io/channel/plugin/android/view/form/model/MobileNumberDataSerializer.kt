/*
 * Writes a MobileNumberData as one JSON string made of "+", the calling code and the text. For
 * example, calling code 1 and text 5550100 give "+15550100". The country code is dropped.
 */
package io.channel.plugin.android.view.form.model

import io.channel.com.google.gson.JsonElement
import io.channel.com.google.gson.JsonPrimitive
import io.channel.com.google.gson.JsonSerializationContext
import io.channel.com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class MobileNumberDataSerializer : JsonSerializer<MobileNumberData> {
    override fun serialize(data: MobileNumberData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val mobileNumber = "+${data.callingCode}${data.text}"
        return JsonPrimitive(mobileNumber)
    }
}
