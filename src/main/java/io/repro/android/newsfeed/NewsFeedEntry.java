/*
 * Holds one news feed entry parsed from a JSON object. Every field but the shown and read flags is
 * fixed at construction. Those two flags are the only state a caller can change after parsing,
 * through their setters.
 */
package io.repro.android.newsfeed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news feed entry; shown and read are what updateNewsFeeds sends back.
 */
public final class NewsFeedEntry {
    private final long mId;
    private final String mTitle;
    private final String mSummary;
    private final String mBody;
    private final String mLinkUrl;
    private final String mImageUrl;
    private final String mDeliveredAt;
    private boolean mShown;
    private boolean mRead;

    /**
     * Only id is required: getLong throws JSONException when the key is missing or not numeric, so
     * a malformed entry fails here rather than getting an id of 0.
     */
    NewsFeedEntry(JSONObject json) throws JSONException {
        mId = json.getLong("id");
        // Title, summary and body fall back to an empty string when absent, while link, image and
        // delivered_at fall back to null, so callers must null-check only those three.
        mTitle = json.optString("title");
        mSummary = json.optString("summary");
        mBody = json.optString("body");
        mLinkUrl = json.optString("link_url", null);
        mImageUrl = json.optString("image_url", null);
        mDeliveredAt = json.optString("delivered_at", null);
        // A missing shown or read key reads as false.
        mShown = json.optBoolean("shown");
        mRead = json.optBoolean("read");
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getBody() {
        return mBody;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * ISO 8601.
     */
    public String getDeliveredAt() {
        return mDeliveredAt;
    }

    public boolean getShown() {
        return mShown;
    }

    public void setShown(boolean shown) {
        mShown = shown;
    }

    public boolean getRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }
}
