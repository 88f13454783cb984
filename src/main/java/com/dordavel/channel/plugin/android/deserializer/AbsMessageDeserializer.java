/*
 * Base for message deserializers: each instance owns a Gson set up with the library's enum and
 * form type adapters, which reads untyped JSON numbers as long when integral, else as double.
 */
package com.dordavel.channel.plugin.android.deserializer;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.GsonBuilder;
import io.channel.com.google.gson.JsonDeserializer;
import io.channel.com.google.gson.ToNumberPolicy;
import io.channel.plugin.android.deserializer.EnumTypeAdapterFactory;
import io.channel.plugin.android.deserializer.FormPolymorphicDeserializer;

public abstract class AbsMessageDeserializer<T> implements JsonDeserializer<T> {

    /**
     * Subclasses parse with this instance rather than the incoming context; no message
     * deserializer is registered here, so parsing does not call back into the subclass.
     */
    public final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new EnumTypeAdapterFactory())
            .registerTypeAdapterFactory(FormPolymorphicDeserializer.create())
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();
}
