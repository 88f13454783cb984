/*
 * Looks up bots held in BotStore, either by name or by the stored default id.
 */
package com.dordavel.channel.plugin.android.selector;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store.BotStore;

import io.channel.plugin.android.model.api.Bot;

public class BotSelector {

    @Nullable
    public static Bot getBotByName(@Nullable String name) {
        if (name == null) return null;
        // A linear scan over the stored bots. If two bots share a name, the first one the map
        // yields wins; null if none matches.
        for (Bot bot : BotStore.get().bots.get().values()) {
            if (name.equals(bot.getName())) {
                return bot;
            }
        }
        return null;
    }

    @Nullable
    public static Bot getDefaultBot() {
        return BotStore.get().bots.get(BotStore.get().defaultBotId.get());
    }
}
