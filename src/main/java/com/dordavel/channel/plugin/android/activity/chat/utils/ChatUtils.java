package com.dordavel.channel.plugin.android.activity.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.util.IntentUtils;

public class ChatUtils {

    /**
     * The page goes in the "page" extra. FLAG_ACTIVITY_CLEAR_TOP reuses a ChatActivity already
     * in the task and closes the activities above it.
     */
    public static IntentUtils createChatActivityIntent(Activity from,
                                                 String page) {
        return IntentUtils.setNextActivity(from, ChatActivity.class)
                .putExtra("page", page)
                .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }


}
