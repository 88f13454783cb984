/*
 * Turns lounge media JSON into a LoungeMedia. Objects whose "type" is "instagram" are parsed into
 * Instagram with a plain Gson. A missing type or any other value yields an empty DummyMedia, so
 * unknown media kinds still produce a value.
 */
package com.dordavel.channel.plugin.android.deserializer;

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;
import com.dordavel.channel.plugin.android.model.rest.media.dummy.DummyMedia;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.JsonDeserializationContext;
import io.channel.com.google.gson.JsonDeserializer;
import io.channel.com.google.gson.JsonElement;
import io.channel.com.google.gson.JsonObject;
import io.channel.com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LoungeMediaDeserializer implements JsonDeserializer<LoungeMedia> {

    /**
     * A default Gson with no custom adapters registered, used only for the Instagram branch.
     */
    private Gson gson;

    public LoungeMediaDeserializer() {
        gson = new Gson();
    }

    @Override
    public LoungeMedia deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject != null && jsonObject.has("type")) {
            String type = jsonObject.get("type").getAsString();

            if (type != null) {
                // Matching is exact and case-sensitive, so "Instagram" falls through to the dummy.
                if (type.equals("instagram")) {
                    return gson.fromJson(json, Instagram.class);
                }
            }
        }

        // Reached when the type key is absent or its value is not recognized.
        return new DummyMedia();
    }
}
