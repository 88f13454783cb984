package io.repro.android.message.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An HTML in-app message as the server sends it: {"id", "trigger", "html", "actions": [url, ...]}.
 */
public final class InAppMessage {
    private final long mId;
    private final String mTrigger;
    private final String mHtml;
    private final JSONArray mActions;

    public InAppMessage(JSONObject json) {
        mId = json.optLong("id");
        mTrigger = json.optString("trigger");
        mHtml = json.optString("html");
        mActions = json.optJSONArray("actions") != null ? json.optJSONArray("actions") : new JSONArray();
    }

    public long getId() {
        return mId;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public String getHtml() {
        return mHtml;
    }

    /**
     * The URL of the call-to-action at the index, or null when there is none.
     */
    public String getActionUrl(int index) {
        String url = mActions.optString(index, null);
        return url == null || url.isEmpty() ? null : url;
    }
}
