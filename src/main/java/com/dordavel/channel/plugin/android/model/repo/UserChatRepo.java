/*
 * Gson-bound reply for one chat. The getters return the chat, session and latest message as they
 * were read. update() stores only the managers and bots, so the caller must handle the chat,
 * session and message.
 */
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
 * A chat with the user's session in it and its latest message; the managers and bots named are
 * kept in the stores.
 */
public class UserChatRepo implements BaseRepo {
    @SerializedName("userChat")
    private UserChat userChat;

    @SerializedName("session")
    private Session session;

    @SerializedName("message")
    private Message message;

    @SerializedName("managers")
    private List<Manager> managers;

    @SerializedName("bots")
    private List<Bot> bots;

    public UserChat getUserChat() {
        return userChat;
    }

    public Session getSession() {
        return session;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * UserChatBundleRepo calls this before the message page's own update, so the managers and bots
     * of both parts are added.
     */
    @Override
    public void update() {
        // Each list is added only when present, managers before bots.
        if (managers != null) ManagerStore.get().managers.add(managers);
        if (bots != null) BotStore.get().bots.add(bots);
    }
}
