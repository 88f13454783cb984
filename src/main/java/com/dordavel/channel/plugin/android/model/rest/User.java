/*
 * Carries the booted user as Gson reads it from the server's JSON under the @SerializedName keys.
 * Most members are plain getters. The profile lookup and the qualified-key checks guard against
 * absent collections, so callers get null or false instead of an exception. The mobile-number and
 * email checks both go through isQualified with fixed keys.
 */
package com.dordavel.channel.plugin.android.model.rest;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The booted user as the server sends it. alert and unread count the chats' unread messages.
 */
public class User {
    @SerializedName("id")
    private String id;

    @SerializedName("memberId")
    private String memberId;

    @SerializedName("name")
    private String name;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    /**
     * A primitive, so an absent key leaves it at 0; bindUserAlertCount passes it on without a null
     * check.
     */
    @SerializedName("alert")
    private int alert;

    @SerializedName("unread")
    private int unread;

    @SerializedName("profile")
    private Map<String, Object> profile;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("unsubscribeEmail")
    private boolean unsubscribeEmail;

    @SerializedName("unsubscribeTexting")
    private boolean unsubscribeTexting;

    @SerializedName("language")
    private String language;

    @SerializedName("version")
    private long version;

    /**
     * Profile keys whose values the user has verified (e.g. "email", "mobileNumber").
     */
    @SerializedName("qualifiedKeys")
    private List<String> qualifiedKeys;

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAlert() {
        return alert;
    }

    public int getUnread() {
        return unread;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }

    /**
     * Null both when there is no profile map and when the key is missing, so the two cases can't
     * be told apart here.
     */
    public Object getProfileValue(String key) {
        return profile != null ? profile.get(key) : null;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean getUnsubscribeEmail() {
        return unsubscribeEmail;
    }

    public boolean getUnsubscribeTexting() {
        return unsubscribeTexting;
    }

    public String getLanguage() {
        return language;
    }

    public long getVersion() {
        return version;
    }

    /**
     * False when the server sent no qualified keys. List.contains matches exactly and
     * case-sensitively, so "Email" does not match "email".
     */
    public boolean isQualified(String key) {
        return qualifiedKeys != null && qualifiedKeys.contains(key);
    }

    public boolean isMobileNumberQualified() {
        return isQualified("mobileNumber");
    }

    public boolean isEmailQualified() {
        return isQualified("email");
    }
}
