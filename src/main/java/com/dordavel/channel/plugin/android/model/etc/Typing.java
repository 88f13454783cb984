package com.dordavel.channel.plugin.android.model.etc;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A typing signal of one person in a chat; action is "start" or "stop". Two signals of the same
 * person in the same chat are equal, whatever their action or time.
 */
public class Typing {
    @SerializedName("action")
    private String action;

    @SerializedName("chatId")
    private String chatId;

    @SerializedName("personType")
    private String personType;

    @SerializedName("personId")
    private String personId;

    private transient Long createdAt;

    public static Typing create(String action, String chatId) {
        Typing typing = new Typing();
        typing.action = action;
        typing.chatId = chatId;
        return typing;
    }

    /**
     * The "stop" signal of the same person in the same chat.
     */
    public Typing stop() {
        Typing typing = create("stop", chatId);
        typing.personType = personType;
        typing.personId = personId;
        return typing;
    }

    public String getAction() {
        return action;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonId() {
        return personId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Typing)) return false;
        Typing other = (Typing) o;
        return Objects.equals(chatId, other.chatId) && Objects.equals(personType, other.personType)
                && Objects.equals(personId, other.personId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(chatId, personType, personId);
    }
}
