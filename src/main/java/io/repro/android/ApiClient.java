/*
 * Sends one blocking HTTP request per call to Config.baseUrl plus the path and returns the reply
 * as a JSONObject. The JSONObject overload turns its body into UTF-8 bytes and passes them to the
 * byte overload, which does the work. Any failure, whether no base URL, a network error, a status
 * of 400 or more, or a reply that is not JSON, reaches the caller as an IOException.
 */
package io.repro.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON over HTTP to the analytics API at Config.baseUrl, sending the app token with each request.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static JSONObject request(String method, String path, JSONObject body) throws IOException {
        return request(method, path, body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * Sends JSON already in bytes; a contentEncoding (e.g. "deflate") says how they are encoded.
     */
    public static JSONObject request(String method, String path, byte[] body, String contentEncoding) throws IOException {
        if (Config.baseUrl == null) {
            throw new IOException("No API base URL: set io.repro.android.baseUrl");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds each; a stalled connect or read ends in an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (Config.getToken() != null) {
                connection.setRequestProperty("X-Repro-Token", Config.getToken());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (contentEncoding != null) {
                    connection.setRequestProperty("Content-Encoding", contentEncoding);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Sends the request and waits for the status; a 404 or 500 throws here before any body
            // is read.
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + method + " " + path);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            // An empty reply, as from a 204, gives an empty JSONObject rather than a parse error.
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            // Wrapping keeps IOException the only checked failure a caller handles.
            throw new IOException("Malformed reply for " + method + " " + path, e);
        } finally {
            // Runs after success and after every exception.
            connection.disconnect();
        }
    }
}
