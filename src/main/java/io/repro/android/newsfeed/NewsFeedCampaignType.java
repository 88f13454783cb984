/*
 * Pairs the one news feed campaign type with the string name the API knows it by.
 */
package io.repro.android.newsfeed;

public enum NewsFeedCampaignType {
    PushNotification("push_notification");

    private final String mValue;

    NewsFeedCampaignType(String value) {
        mValue = value;
    }

    /**
     * The name the API uses.
     */
    public String getValue() {
        return mValue;
    }
}
