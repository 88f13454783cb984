package io.repro.android.newsfeed;

import io.repro.android.ApiClient;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Sends one news feed API request and returns the JSON reply.
 */
public class NewsFeedAPIRequestTask {
    public JSONObject execute(String method, String path, JSONObject body) throws IOException {
        return ApiClient.request(method, path, body);
    }
}
