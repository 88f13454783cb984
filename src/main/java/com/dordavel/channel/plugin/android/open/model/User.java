/*
 * Public, read-only view of a user, built from the REST user model by copying ten fields into
 * private fields exposed through getters. newInstance is the only entry point and passes a null
 * source through as null, so callers must check the result.
 */
package com.dordavel.channel.plugin.android.open.model;

import java.util.List;
import java.util.Map;

public class User {
    private String id;
    private String memberId;
    private String name;
    private String avatarUrl;
    private int alert;
    private Map<String, Object> profile;
    private boolean unsubscribeEmail;
    private boolean unsubscribeTexting;
    private List<String> tags;
    private String language;

    /**
     * Each field is read from the source once here; the getters return these stored values and
     * never read the source again.
     */
    private User(com.dordavel.channel.plugin.android.model.rest.User user) {
        id = user.getId();
        memberId = user.getMemberId();
        name = user.getName();
        avatarUrl = user.getAvatarUrl();
        // Stored as a primitive int, so this value is always present even when other fields are
        // null.
        alert = user.getAlert();
        profile = user.getProfile();
        unsubscribeEmail = user.getUnsubscribeEmail();
        unsubscribeTexting = user.getUnsubscribeTexting();
        tags = user.getTags();
        language = user.getLanguage();
    }

    public static User newInstance(com.dordavel.channel.plugin.android.model.rest.User user) {
        // Null in gives null out instead of throwing, so callers such as boot callbacks may
        // receive a null user.
        return user != null ? new User(user) : null;
    }

    public int getAlert() {
        return alert;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isUnsubscribeEmail() {
        return unsubscribeEmail;
    }

    public boolean isUnsubscribeTexting() {
        return unsubscribeTexting;
    }

}
