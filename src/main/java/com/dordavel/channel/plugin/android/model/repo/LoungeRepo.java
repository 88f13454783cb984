/*
 * Gson-bound lounge reply whose set() copies each part into its store. Every part except the
 * support bot entry is written only when present, so an absent channel, bot, manager list or
 * messenger list leaves the stored value as it was.
 */
package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.AppMessenger;
import com.dordavel.channel.plugin.android.store.AppMessengerStore;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.SupportBotStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.Manager;
import io.channel.plugin.android.model.api.SupportBotEntry;

import java.util.List;

/**
 * The lounge: the channel, its bot, the operators shown, its app messengers and its support bot
 * entry (if any); set() puts them into the stores.
 */
public class LoungeRepo {
    @SerializedName("channel")
    private Channel channel;

    @SerializedName("bot")
    private Bot bot;

    @SerializedName("managers")
    private List<Manager> managers;

    @SerializedName("appMessengers")
    private List<AppMessenger> appMessengers;

    @SerializedName("supportBotEntry")
    private SupportBotEntry supportBotEntry;

    public Channel getChannel() {
        return channel;
    }

    public List<AppMessenger> getAppMessengers() {
        return appMessengers;
    }

    public void set() {
        // Only a channel that is present replaces the stored channel state.
        if (channel != null) ChannelStore.get().channelState.set(channel);
        // The lounge bot is upserted and its id also becomes the default bot id, the same pair of
        // writes PluginRepo.update makes.
        if (bot != null) {
            BotStore.get().bots.upsert(bot);
            BotStore.get().defaultBotId.set(bot.getId());
        }
        if (managers != null) {
            // Managers are added to the shared managers collection and also set as the operators,
            // so one list feeds both.
            ManagerStore.get().managers.add(managers);
            ManagerStore.get().operators.set(managers);
        }
        // An absent list keeps the previously stored messengers; an empty list is still set.
        if (appMessengers != null) AppMessengerStore.get().appMessengers.set(appMessengers);
        // Written even when null, with no guard, unlike the other parts.
        SupportBotStore.get().supportBotState.set(supportBotEntry);
    }
}
