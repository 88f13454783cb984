/*
 * One static method picks the click endpoint by marketing type and sends the click with the user's
 * id, the chat id and the clicked URL.
 */
package com.dordavel.channel.plugin.android.action;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.rest.Marketing;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;

/**
 * Tells the server that the user clicked a link of a campaign or one-time message.
 */
public class MarketingAction {

    public static void sendClickEvent(Marketing marketing, @Nullable String url, String chatId) {
        User user = UserStore.get().user.get();
        // Without a current user nothing is sent. A type that matches neither constant also sends
        // nothing.
        if (user == null) return;
        if (Const.MARKETING_TYPE_CAMPAIGN.equals(marketing.getType())) {
            Api.sendCampaignClickEvent(marketing.getId(), user.getId(), chatId, url).run();
        } else if (Const.MARKETING_TYPE_ONE_TIME_MSG.equals(marketing.getType())) {
            Api.oneTimeMsgClick(marketing.getId(), user.getId(), chatId, url).run();
        }
    }
}
