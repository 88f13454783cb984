package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.entity.Form;

import java.util.List;

/**
 * A chat message. personType is "user", "manager" or "bot"; plainText is filled by
 * MessageDeserializer from the blocks, the web page or the support-bot buttons. state "removed"
 * marks a deleted message. The chosen support-bot button's index comes as submittedButtonIndex; the
 * chat sets it meanwhile (null again on error, -1 once the answer is sent).
 */
public class Message {
    @SerializedName("id")
    private String id;

    @SerializedName("chatId")
    private String chatId;

    @SerializedName("personType")
    private String personType;

    @SerializedName("personId")
    private String personId;

    @SerializedName("createdAt")
    private Long createdAt;

    @SerializedName("displayAsChannel")
    private boolean displayAsChannel;

    @SerializedName("state")
    private String state;

    @SerializedName("blocks")
    private List<Block> blocks;

    @SerializedName("plainText")
    private String plainText;

    @SerializedName("webPage")
    private WebPage webPage;

    @SerializedName("form")
    private Form form;

    @SerializedName("marketing")
    private Marketing marketing;

    @SerializedName("supportBotButtons")
    private List<SupportBotButton> supportBotButtons;

    @SerializedName("files")
    private List<File> files;

    @SerializedName("submittedButtonIndex")
    private Integer submitButtonIndex;

    public String getId() {
        return id;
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

    public boolean getDisplayAsChannel() {
        return displayAsChannel;
    }

    public boolean isDeleted() {
        return "removed".equals(state);
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public List<File> getFiles() {
        return files;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public Form getForm() {
        return form;
    }

    public Marketing getMarketing() {
        return marketing;
    }

    public List<SupportBotButton> getSupportBotButtons() {
        return supportBotButtons;
    }

    public Integer getSubmitButtonIndex() {
        return submitButtonIndex;
    }

    public void setSubmitButtonIndex(Integer submitButtonIndex) {
        this.submitButtonIndex = submitButtonIndex;
    }
}
