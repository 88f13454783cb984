/*
 * Builds a Message from JSON and then fills in its plain text. The text comes from the first
 * source that yields something: text parsed from the blocks, else the web page URL, else the
 * support bot button labels joined as "[A], [B]".
 */
package com.dordavel.channel.plugin.android.deserializer;

import android.text.TextUtils;

import com.dordavel.channel.plugin.android.model.etc.BlockParseResult;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.ListUtils;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.com.google.gson.JsonDeserializationContext;
import io.channel.com.google.gson.JsonElement;
import io.channel.com.google.gson.JsonParseException;
import io.channel.plugin.android.util.MessageParserUtils;

import java.lang.reflect.Type;

public class MessageDeserializer extends AbsMessageDeserializer<Message> {

    @Override
    public Message deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) throws JsonParseException {
        // Uses the base class gson, which does not have this deserializer registered, so there is
        // no recursion.
        Message message = gson.fromJson(json, typeOfT);
        if (message != null) {
            // Block parsing needs a chat id; without one, plainText keeps whatever value the JSON
            // carried.
            if (message.getBlocks() != null && !message.getBlocks().isEmpty() && message.getChatId() != null) {
                BlockParseResult result = MessageParserUtils.parseBlocks(message.getBlocks(), message.getMarketing(), message.getChatId());
                message.setPlainText(result.getPlainText());
            }

            // Applies only when no text was found, for example a message that carries just a link
            // preview.
            if (TextUtils.isEmpty(message.getPlainText()) && message.getWebPage() != null) {
                message.setPlainText(message.getWebPage().getUrl());
            }

            // Last fallback, used only if the text is still empty. A chat id is required because
            // each label is parsed with it.
            if (message.getSupportBotButtons() != null && ListUtils.hasItems(message.getSupportBotButtons()) &&
                    message.getChatId() != null && TextUtils.isEmpty(message.getPlainText())
            ) {
                // Each button text is parsed, wrapped in brackets and joined with a comma and a
                // space: labels Yes and No give "[Yes], [No]".
                String buttonsText = StringUtils.join(Stream.ofNullable(message.getSupportBotButtons())
                        .map(button -> String.format("[%s]", MessageParserUtils.parseText(button.getText(), message.getChatId())))
                        .toList(), ", ");
                message.setPlainText(buttonsText);
            }
        }
        return message;
    }
}
