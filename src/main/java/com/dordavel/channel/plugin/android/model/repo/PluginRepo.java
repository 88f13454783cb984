package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Channel;

/**
 * The boot reply: the channel, the booted user, the channel's bot and the session token.
 */
public class PluginRepo implements BaseRepo {
    @SerializedName("channel")
    private Channel channel;

    @SerializedName("user")
    private User user;

    @SerializedName("bot")
    private Bot bot;

    @SerializedName("sessionJWT")
    private String sessionJWT;

    @SerializedName("veilId")
    private String veilId;

    /**
     * A boot is usable only with a channel, a user and a session.
     */
    public boolean isValid() {
        return channel != null && user != null && sessionJWT != null;
    }

    @Override
    public void update() {
        if (!isValid()) return;
        ChannelStore.get().channelState.set(channel);
        // UserStore keeps a user's newer versions only; another booted user replaces it whatever its version.
        User current = UserStore.get().user.get();
        if (current != null && !current.getId().equals(user.getId())) UserStore.get().user.reset();
        UserStore.get().user.set(user);
        SettingsStore.get().language.set(Language.fromString(user.getLanguage()));
        if (bot != null) {
            BotStore.get().bots.upsert(bot);
            BotStore.get().defaultBotId.set(bot.getId());
        }
        GlobalStore.get().jwt.set(sessionJWT);
        PrefSupervisor.setJwt(ChannelIO.getAppContext(), sessionJWT);
        GlobalStore.get().veilId.set(veilId);
        PrefSupervisor.setVeilId(ChannelIO.getAppContext(), veilId);
    }
}
