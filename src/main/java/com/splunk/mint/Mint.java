/*
 * Holds the library's session state in static fields and turns each call into a saved action.
 * Every action passes through save(), which merges it with the session id, environment, user,
 * location and extra data and writes it as one file. flush() later runs send() on the shared
 * background thread. send() reads those files in name order, posts them in one request and deletes
 * them only after a 2xx answer. Setters and save share the class lock, so an action sees a
 * consistent state.
 */
package com.splunk.mint;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library's entry point: session, settings and the actions to record.
 * 
 * Each action is saved as a file in the folder "mint" of the application's files, and
 * {@link #flush()} posts the saved ones, one JSON text a line, to the URL in the system property
 * {@code mint.url} (headers X-Mint-Key, and X-Mint-Token for HEC sessions). They are deleted once
 * the server has taken them.
 */
public class Mint {
    /**
     * Set by startSession. Until then save() drops every action and send() sends nothing.
     */
    static Application app;
    static String apiKey;
    static String hecToken;
    /**
     * Fresh on each startSession, null after closeSession, and copied into each saved action.
     */
    static String sessionId;
    static String environment;
    static String userIdentifier;
    static Location location;
    static int logLevel;
    static String logTag;
    /**
     * Global extra data. In save(), an action's own extra data wins on a shared key.
     */
    static final HashMap<String, Object> extraData = new HashMap<String, Object>();
    /**
     * Kept in the order left; getBreadcrumbs copies them into a JSONArray for error reports.
     */
    static final ArrayList<String> breadcrumbs = new ArrayList<String>();
    static final StartedTransactions startedTransactions = new StartedTransactions();
    /**
     * Keeps file names unique when two actions share a millisecond. It only changes inside
     * synchronized save().
     */
    private static long saved;
    static final SequentialExecutor executor = new SequentialExecutor();

    public static synchronized void setApplicationEnvironment(String environment) {
        Mint.environment = environment;
    }

    public static void initAndStartSession(Application app, String apiKey) {
        initAndStartSessionHEC(app, apiKey, null);
    }

    public static synchronized void initAndStartSessionHEC(Application app, String apiKey, String token) {
        Mint.apiKey = apiKey;
        // A null token makes a plain session, and send() then adds no X-Mint-Token header.
        Mint.hecToken = token;
        startSession(app);
    }

    public static synchronized void startSession(Application app) {
        Mint.app = app;
        // The id is set before the start action is saved, so that action carries it.
        sessionId = Utils.getRandomSessionNumber();
        new BaseDTO("session_start", null, new JSONObject()).save();
    }

    public static synchronized void closeSession(Application app) {
        Mint.app = app;
        // Saved before the id is cleared, so the end action still carries the session's id.
        new BaseDTO("session_end", null, new JSONObject()).save();
        sessionId = null;
    }

    public static synchronized void clearExtraData() {
        extraData.clear();
    }

    public static synchronized void removeExtraData(String key) {
        extraData.remove(key);
    }

    public static synchronized void addExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public static synchronized void setLocation(Location location) {
        Mint.location = location;
    }

    public static synchronized void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    static synchronized JSONArray getBreadcrumbs() {
        return new JSONArray(breadcrumbs);
    }

    /**
     * Log what the library does to logcat, at the given priority under the given tag.
     */
    public static synchronized void setLogging(int level, String tag) {
        logLevel = level;
        logTag = tag;
    }

    private static void log(String message) {
        // Nothing is logged until setLogging gives a tag. The level is an android.util.Log
        // priority.
        if (logTag != null) Log.println(logLevel, logTag, message);
    }

    /**
     * @return the id that ends the transaction with {@link #transactionStop} or {@link #transactionCancel}.
     */
    public static String transactionStart(String name, HashMap<String, Object> extraData) {
        ActionTransactionStart transaction = new ActionTransactionStart(name, extraData);
        // Registered before saving so endTransaction can find it by the returned id.
        startedTransactions.addStartedTransaction(transaction);
        transaction.save();
        return transaction.transaction_id;
    }

    public static void transactionStop(String id, HashMap<String, Object> extraData) {
        endTransaction(id, "SUCCESS", null, extraData);
    }

    public static void transactionCancel(String id, String reason, HashMap<String, Object> extraData) {
        endTransaction(id, "CANCEL", reason, extraData);
    }

    /** An id that is not started (or already ended) ends nothing. */
    private static void endTransaction(String id, String status, String reason, HashMap<String, Object> extraData) {
        ActionTransactionStart start = startedTransactions.getTransaction(id);
        if (start == null) return;
        startedTransactions.closeTransaction(start);
        // duration_ms runs from the start record's timestamp to now, e.g. a stop 1500 ms after the
        // start gives 1500.
        new ActionTransactionStop(start, status, reason, extraData).save();
    }

    public static String timerStart(String name) {
        return TimerManager.getInstance().timerStart(name);
    }

    public static void timerStop(String id) {
        TimerManager.getInstance().timerStop(id);
    }

    public static void logEvent(String name, MintLogLevel level, HashMap<String, Object> extraData) {
        new ActionEvent(name, level, extraData).save();
    }

    /**
     * Save an action with the session's state. Before a session was started there is no place to
     * keep it, and it is dropped.
     */
    static synchronized void save(BaseDTO action) {
        if (app == null) return;
        try {
            // Works on a copy so the global map is untouched. Action entries replace global ones
            // of the same key, e.g. global {a:1} and action {a:2} give {a:2}.
            HashMap<String, Object> extra = new HashMap<String, Object>(extraData);
            if (action.extraData != null) extra.putAll(action.extraData);
            JSONObject json = BaseDTO.fields("type", action.type, "timestamp", action.timestamp,
                    "session_id", sessionId, "app_environment", environment, "user_identifier", userIdentifier,
                    "location", location == null ? null : BaseDTO.fields("latitude", location.getLatitude(),
                            "longitude", location.getLongitude(), "time", location.getTime()),
                    "extra_data", new JSONObject(extra));
            JSONObject own = action.getJsonWithoutBaseDTO();
            // Own fields are put after the base ones, so an own field with a base field's name
            // replaces it.
            for (Iterator<String> i = own.keys(); i.hasNext();) {
                String key = i.next();
                json.put(key, own.get(key));
            }
            File folder = new File(app.getFilesDir(), "mint");
            folder.mkdirs();
            // named so that sorting the names gives the order of saving
            String name = action.timestamp + "-" + String.format(Locale.US, "%010d", ++saved);
            FileWriter writer = new FileWriter(new File(folder, name));
            try {
                // json.toString() is one line, and send() reads only the first line of each file.
                writer.write(json.toString());
            } finally {
                writer.close();
            }
            log("saved " + json);
        } catch (Exception e) {
            // A failed write loses that action but does not throw to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Send the saved actions, in the background.
     */
    public static void flush() {
        // Sends run one after another on the shared thread, so two flushes never post at the same
        // time.
        executor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private static void send() {
        // Read on each send. With no mint.url property nothing is sent and the files stay.
        String url = System.getProperty("mint.url");
        File[] files;
        String key;
        String token;
        StringBuilder body = new StringBuilder();
        try {
            // Listing and reading happen under the class lock, so no save() is mid-write. The
            // upload runs after the lock is released, so saves are not held up by the network.
            synchronized (Mint.class) {
                if (url == null || app == null) return;
                files = new File(app.getFilesDir(), "mint").listFiles();
                if (files == null || files.length == 0) return;
                // Sorted by path. Names start with the timestamp and then the padded counter, so
                // the body follows saving order.
                Arrays.sort(files);
                // Copied while locked, so the headers match the state at read time.
                key = apiKey;
                token = hecToken;
                for (File file : files) {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    try {
                        // Each file holds one line, and the newline after each builds the NDJSON
                        // body.
                        body.append(reader.readLine()).append('\n');
                    } finally {
                        reader.close();
                    }
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-ndjson");
            connection.setRequestProperty("X-Mint-Key", key);
            if (token != null) connection.setRequestProperty("X-Mint-Token", token);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            log("flush: " + files.length + " actions, HTTP " + status);
            // For example, 204 gives 2 and the files are deleted, while 503 gives 5 and they stay
            // for the next flush.
            if (status / 100 != 2) return;
            // Only the files read above are deleted; actions saved during the upload wait for the
            // next flush.
            for (File file : files) file.delete();
        } catch (IOException e) {
            // A network failure keeps every file, so the next flush posts them again.
            log("flush failed: " + e);
        }
    }
}
