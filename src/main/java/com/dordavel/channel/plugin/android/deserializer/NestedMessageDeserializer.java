/*
 * Parses a NestedMessage with the base gson and then sets its plain text from its blocks, using
 * the welcome message parse options. A missing result or blank text is stored as null rather than
 * as an empty string.
 */
package com.dordavel.channel.plugin.android.deserializer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.etc.BlockParseResult;
import com.dordavel.channel.plugin.android.util.MessageUtils;
import com.dordavel.channel.plugin.android.util.message.MessageParseOptions;

import io.channel.com.google.gson.JsonDeserializationContext;
import io.channel.com.google.gson.JsonElement;
import io.channel.com.google.gson.JsonParseException;
import io.channel.plugin.android.model.api.NestedMessage;
import io.channel.plugin.android.util.MessageParserUtils;

import java.lang.reflect.Type;

public class NestedMessageDeserializer extends AbsMessageDeserializer<NestedMessage> {

    /**
     * Fetched once for each deserializer instance and reused for every message it parses.
     */
    private final MessageParseOptions options = MessageUtils.getWelcomeMessageOption();

    /**
     * Collapses a null result and an empty plain text into null, so callers only need to test for
     * one case.
     */
    @Nullable
    private String getPlainText(BlockParseResult result) {
        if (result != null && !TextUtils.isEmpty(result.getPlainText())) {
            return result.getPlainText();
        }

        return null;
    }

    @Override
    public NestedMessage deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) throws JsonParseException {
        NestedMessage script = gson.fromJson(json, typeOfT);

        if (script != null) {
            // Passes no marketing data or chat id, unlike the top-level message path; the blocks
            // are handed over even when they are null.
            BlockParseResult blocks = MessageParserUtils.parseBlocks(script.getBlocks(), null, null, options);
            // Overwrites any plainText already read from the JSON, possibly with null.
            script.setPlainText(getPlainText(blocks));
        }

        return script;
    }
}
