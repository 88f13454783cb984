package com.splunk.mint.network;

import java.util.HashMap;

import com.splunk.mint.BaseDTO;

/**
 * Records the network requests it is told of.
 */
public class NetLogManager {

    private static NetLogManager instance;

    public static NetLogManager getInstance() {
        if (NetLogManager.instance == null) {
            NetLogManager.instance = new NetLogManager();
        }
        return NetLogManager.instance;
    }

    /**
     * Save a request: times in milliseconds, lengths in bytes, the exception text (empty if none).
     */
    public void logNetworkRequest(String url, String method, long startTime, long endTime, int statusCode,
            long requestLength, long responseLength, String exception, HashMap<String, Object> extraData) {
        new BaseDTO("network", extraData, BaseDTO.fields("url", url, "method", method, "start", startTime,
                "end", endTime, "duration_ms", endTime - startTime, "status_code", statusCode,
                "request_length", requestLength, "response_length", responseLength, "exception", exception))
                .save();
    }
}
