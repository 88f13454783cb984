package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Manager;

import java.util.List;

/**
 * A page of messages; next is the cursor of the following page (null on the last). The managers
 * and bots who wrote them are kept in the stores.
 */
public class MessagesRepo implements BaseRepo {
    @SerializedName("messages")
    private List<Message> messages;

    @SerializedName("next")
    private String next;

    @SerializedName("managers")
    private List<Manager> managers;

    @SerializedName("bots")
    private List<Bot> bots;

    public List<Message> getMessages() {
        return messages;
    }

    public String getNext() {
        return next;
    }

    @Override
    public void update() {
        if (managers != null) ManagerStore.get().managers.add(managers);
        if (bots != null) BotStore.get().bots.add(bots);
    }
}
