package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Manager;

import java.util.List;

/**
 * A list of the user's chats; set() keeps the managers and bots it names in the stores.
 */
public class UserChatsRepo {
    @SerializedName("managers")
    private List<Manager> managers;

    @SerializedName("bots")
    private List<Bot> bots;

    public void set() {
        if (managers != null) ManagerStore.get().managers.add(managers);
        if (bots != null) BotStore.get().bots.add(bots);
    }
}
