// Replacement for the analytics SDK's server (io/repro): sessions, remote config, in-app messages, news feeds, push registrations, Silver Egg forwarding, uploaded logs; in memory, 127.0.0.1 only.
package reproserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps what the SDK sends (each record with the X-Repro-Token it came with) and answers from what
 * it holds. The operator's side (what a console would set) is the add and set methods. It stops
 * when asked or after idleMinutes without a request.
 */
public final class ReproServer {
    private final HttpServer mServer;
    private final ScheduledExecutorService mTimer;
    private volatile long mLastRequestAt = System.currentTimeMillis();

    private final List<JSONObject> mSessions = new ArrayList<>();
    private final List<JSONObject> mPushRegistrations = new ArrayList<>();
    private final List<JSONObject> mForwards = new ArrayList<>();
    private final List<JSONObject> mNewsFeeds = new ArrayList<>();
    private final List<JSONObject> mUploads = new ArrayList<>();
    private final JSONObject mSessionConfig = new JSONObject();
    private final JSONObject mRemoteConfig = new JSONObject();
    private final JSONArray mInAppMessages = new JSONArray();
    private long mNextNewsFeedId = 1;

    private ReproServer(final int idleMinutes) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/v1/", this::handle);
        mServer.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ReproServer");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
        mTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ReproServer-idle");
            thread.setDaemon(true);
            return thread;
        });
        mTimer.scheduleWithFixedDelay(() -> {
            if (System.currentTimeMillis() - mLastRequestAt > TimeUnit.MINUTES.toMillis(idleMinutes)) {
                stop();
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public static ReproServer start(int idleMinutes) throws IOException {
        return new ReproServer(idleMinutes);
    }

    /**
     * The value for io.repro.android.baseUrl (Config.baseUrl).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mTimer.shutdownNow();
        mServer.stop(0);
    }

    // The operator's side.

    public synchronized void setSessionConfig(String key, Object value) throws JSONException {
        mSessionConfig.put(key, value);
    }

    public synchronized void setRemoteConfig(String key, String value) throws JSONException {
        mRemoteConfig.put(key, value);
    }

    /**
     * {"id", "trigger", "html", "actions": [url, ...]}.
     */
    public synchronized void addInAppMessage(JSONObject message) {
        mInAppMessages.put(message);
    }

    /**
     * Delivers an entry ({"device_id", "campaign_type", "title", "summary", "body", ...}) and
     * returns its id; it starts unshown and unread.
     */
    public synchronized long addNewsFeed(JSONObject entry) throws JSONException {
        JSONObject stored = new JSONObject(entry.toString());
        stored.put("id", mNextNewsFeedId);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        stored.put("delivered_at", iso.format(new Date()));
        stored.put("shown", false);
        stored.put("read", false);
        mNewsFeeds.add(stored);
        return mNextNewsFeedId++;
    }

    public synchronized List<JSONObject> sessions() {
        return new ArrayList<>(mSessions);
    }

    public synchronized List<JSONObject> pushRegistrations() {
        return new ArrayList<>(mPushRegistrations);
    }

    public synchronized List<JSONObject> forwards() {
        return new ArrayList<>(mForwards);
    }

    public synchronized List<JSONObject> newsFeeds() {
        return new ArrayList<>(mNewsFeeds);
    }

    /**
     * The files from pending_upload (session logs, legacy clips) as received, inflated.
     */
    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(mUploads);
    }

    // The SDK's side.

    private void handle(HttpExchange exchange) throws IOException {
        mLastRequestAt = System.currentTimeMillis();
        int status = 200;
        JSONObject reply;
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            JSONObject body = readBody(exchange);
            body.put("token", exchange.getRequestHeaders().getFirst("X-Repro-Token"));
            synchronized (this) {
                switch (route) {
                    case "POST /v1/sessions":
                        mSessions.add(body);
                        reply = new JSONObject().put("config", mSessionConfig).put("remote_config", mRemoteConfig)
                                .put("in_app_messages", mInAppMessages);
                        break;
                    case "GET /v1/news_feeds":
                        reply = new JSONObject().put("news_feeds", findNewsFeeds(query(exchange)));
                        break;
                    case "PUT /v1/news_feeds":
                        updateNewsFeeds(body);
                        reply = new JSONObject();
                        break;
                    case "POST /v1/push_registrations":
                        mPushRegistrations.add(body);
                        reply = new JSONObject();
                        break;
                    case "POST /v1/uploads":
                        mUploads.add(body);
                        reply = new JSONObject();
                        break;
                    case "POST /v1/silver_egg/forward":
                        mForwards.add(body);
                        reply = new JSONObject();
                        break;
                    default:
                        status = 404;
                        reply = new JSONObject().put("error", "no route " + route);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            reply = new JSONObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The device's (or, with user_id, also the user's) entries of the campaign type, newest
     * first, older than since_id when given, at most limit.
     */
    private JSONArray findNewsFeeds(Map<String, String> query) {
        int limit = Integer.parseInt(query.get("limit"));
        String sinceId = query.get("since_id");
        String userId = query.get("user_id");
        JSONArray result = new JSONArray();
        for (int i = mNewsFeeds.size() - 1; i >= 0 && result.length() < limit; i--) {
            JSONObject entry = mNewsFeeds.get(i);
            boolean mine = entry.optString("device_id").equals(query.get("device_id"))
                    || (userId != null && userId.equals(entry.optString("user_id", null)));
            if (mine && entry.optString("campaign_type").equals(query.get("campaign_type"))
                    && (sinceId == null || entry.optLong("id") < Long.parseLong(sinceId))) {
                result.put(entry);
            }
        }
        return result;
    }

    private void updateNewsFeeds(JSONObject body) throws JSONException {
        JSONArray updates = body.getJSONArray("news_feeds");
        for (int i = 0; i < updates.length(); i++) {
            JSONObject update = updates.getJSONObject(i);
            for (JSONObject entry : mNewsFeeds) {
                if (entry.getLong("id") == update.getLong("id")
                        && entry.optString("device_id").equals(body.optString("device_id"))) {
                    entry.put("shown", update.getBoolean("shown")).put("read", update.getBoolean("read"));
                }
            }
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean deflated = "deflate".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = deflated ? new InflaterInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
