package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Manager;

import java.util.List;

/**
 * A list of the user's chats with the user's sessions in them and their latest messages; next is the
 * cursor of the following page. set() keeps the managers and bots it names in the stores.
 */
public class UserChatsRepo {
    @SerializedName("userChats")
    private List<UserChat> userChats;

    @SerializedName("sessions")
    private List<Session> sessions;

    @SerializedName("messages")
    private List<Message> messages;

    @SerializedName("next")
    private String next;

    @SerializedName("managers")
    private List<Manager> managers;

    @SerializedName("bots")
    private List<Bot> bots;

    public List<UserChat> getUserChats() {
        return userChats;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public String getNext() {
        return next;
    }

    public void set() {
        if (managers != null) ManagerStore.get().managers.add(managers);
        if (bots != null) BotStore.get().bots.add(bots);
    }
}
