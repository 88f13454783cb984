package com.dordavel.channel.plugin.android.util;

import com.dordavel.channel.plugin.android.util.message.MessageParseOptions;

public class MessageUtils {

    /**
     * Welcome messages greet the user by profile, so their ${...} variables are filled in.
     */
    public static MessageParseOptions getWelcomeMessageOption() {
        return MessageParseOptions.MessageParseOptionsBuilder.create()
            .withEnableVariable(true)
            .build();
    }
}
