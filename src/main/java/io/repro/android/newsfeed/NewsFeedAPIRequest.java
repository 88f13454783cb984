/*
 * Builds news feed requests and hands them to a NewsFeedAPIRequestTask, which performs them and
 * returns JSON. The GET query carries the device ID, limit and campaign type, plus user_id and
 * since_id when present, and the news_feeds array is mapped to NewsFeedEntry objects. The PUT
 * sends each entry's id, shown and read flags. JSON errors on either side surface as IOException,
 * so callers handle one exception type.
 */
package io.repro.android.newsfeed;

import io.repro.android.Config;
import io.repro.android.DeviceID;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news feed calls of the API: this device's entries, newest first, and their shown/read flags.
 */
public class NewsFeedAPIRequest {
    private final NewsFeedAPIRequestTask mTask;

    public NewsFeedAPIRequest(NewsFeedAPIRequestTask task) {
        mTask = task;
    }

    /**
     * At most limit entries, only those older than sinceID when it is given.
     */
    public List<NewsFeedEntry> getNewsFeeds(int limit, Long sinceID, NewsFeedCampaignType campaignType)
            throws IOException {
        // The IDs are URL-encoded, so "+" becomes "%2B". The checked UnsupportedEncodingException
        // is an IOException, which the throws clause covers.
        StringBuilder path = new StringBuilder("/v1/news_feeds?device_id=")
                .append(URLEncoder.encode(DeviceID.get(), "UTF-8"))
                .append("&limit=").append(limit)
                .append("&campaign_type=").append(campaignType.getValue());
        if (Config.getUserID() != null) {
            path.append("&user_id=").append(URLEncoder.encode(Config.getUserID(), "UTF-8"));
        }
        if (sinceID != null) {
            path.append("&since_id=").append(sinceID);
        }
        try {
            // A missing or non-array news_feeds, or a non-object item, throws, and no partial list
            // is returned.
            JSONArray array = mTask.execute("GET", path.toString(), null).getJSONArray("news_feeds");
            List<NewsFeedEntry> entries = new ArrayList<>();
            // Entries keep the server's order.
            for (int i = 0; i < array.length(); i++) {
                entries.add(new NewsFeedEntry(array.getJSONObject(i)));
            }
            return entries;
        } catch (JSONException e) {
            throw new IOException("Malformed news feeds", e);
        }
    }

    public void updateNewsFeeds(List<NewsFeedEntry> entries) throws IOException {
        try {
            JSONArray array = new JSONArray();
            for (NewsFeedEntry entry : entries) {
                // One object per entry; an empty list sends an empty array.
                array.put(new JSONObject().put("id", entry.getId()).put("shown", entry.getShown())
                        .put("read", entry.getRead()));
            }
            mTask.execute("PUT", "/v1/news_feeds",
                    new JSONObject().put("device_id", DeviceID.get()).put("news_feeds", array));
        } catch (JSONException e) {
            throw new IOException("Can't encode news feeds", e);
        }
    }
}
