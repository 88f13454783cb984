/*
 * Wraps Android logging for the SDK and keeps a per-session record that can be written out for
 * upload. Each level method prints to logcat when the static level allows it, and for any non-null
 * message it queues that message into the sLogs buffer. The event and config methods and the
 * assert flag feed the same session record. Every change to these buffers runs on one
 * single-thread executor, so changes apply in call order and do not race. writeToFile queues a
 * task that snapshots the record, with context and user profile, into the pending upload
 * directory, while clear queues a reset of the record.
 */
package io.repro.android;

import io.repro.android.util.JSONUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Log {

    public static final String TAG = "Repro";
    private static final int MAX_LOG_LINES = 10000;
    private static final long MAX_LOG_BYTES = 1048576;// = 1MB. 1MB equals 1024 * 1024.

    public interface LogFileListener {
        void onWriteCompleted();
    }

    /**
     * Log-line timestamps are written in UTC; buildLog, its only user, runs inside executor tasks,
     * so this shared formatter is used from one thread.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    static {
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * A message prints to logcat when level is at or below its priority. With the default INFO, d
     * lines never reach logcat and v lines do so only through the verbose switch, yet both are
     * still buffered.
     */
    private static int level = android.util.Log.INFO;

    private static JSONObject sCurrentSessionConfig;
    private static JSONArray sLogs = new JSONArray();
    /**
     * Set by a and reported as assert_failed in the written log data until clear resets it.
     */
    private static boolean sIsAssertIncluded;
    private static JSONArray sEvents = new JSONArray();

    private static final ExecutorService sExecutor = Utils.newSingleThreadExecutor("io.repro.android.message.data.Log");

    public static void a(String msg) {
        if (msg == null) {
            return;
        }
        // Assert lines appear in logcat at verbose priority, but they are recorded as "A" and mark
        // the session as containing a failed assertion.
        if (level <= android.util.Log.VERBOSE || Config.env.getShowVerboseLog()) {
            android.util.Log.v(TAG, msg);
        }
        setIsAssertIncluded(true);
        putLine("A", msg, null);
    }

    public static void a(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.VERBOSE || Config.env.getShowVerboseLog()) {
            android.util.Log.v(TAG, msg, tr);
        }
        setIsAssertIncluded(true);
        putLine("A", msg, tr);
    }

    private static JSONObject buildLog(String l, String m, Throwable tr) {
        JSONObject log = new JSONObject();
        try {
            log.put("d", sDateFormat.format(new Date()));
            log.put("l", l);
            log.put("m", m);
            // Each line is stored as {"d": UTC time, "l": level letter, "m": message}, with the
            // stack trace text added under "e" when one is given.
            if (tr != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                tr.printStackTrace(pw);
                pw.flush();
                log.put("e", sw.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log;
    }

    private static JSONObject buildLogData(Date createdAt) {
        JSONObject log = new JSONObject();
        try {
            log.put("context", JSONUtils.cloneDeeply(Session.buildContext(null)));
            log.put("user", formatUserProfiles());
            log.put("events", sEvents);
            log.put("logs", JSONUtils.cloneDeeply(sLogs));
            log.put("config", sCurrentSessionConfig);
            log.put("assert_failed", getIsAssertIncluded());
            log.put("created_at", Utils.formatDateInISO8601(createdAt));
        } catch (JSONException e) {
            // Log.a here only queues more tasks on this same executor, so it does not block, and
            // the partly filled object is still returned.
            Log.a("failed to build log data.");
        }
        return log;
    }

    /**
     * Queued like every other change, so lines logged before clear are dropped with the reset and
     * lines logged after it are kept.
     */
    public static void clear() {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sCurrentSessionConfig = null;
                sLogs = new JSONArray();
                sIsAssertIncluded = false;
                sEvents = new JSONArray();
            }
        });
    }

    public static void config(final JSONObject config) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sCurrentSessionConfig = JSONUtils.cloneDeeply(config);
            }
        });
    }

    public static void d(String msg) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.DEBUG) {
            android.util.Log.d(TAG, msg);
        }
        putLine("D", msg, null);
    }

    public static void d(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.DEBUG) {
            android.util.Log.d(TAG, msg, tr);
        }
        putLine("D", msg, tr);
    }

    public static void e(String msg) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.ERROR) {
            android.util.Log.e(TAG, msg);
        }
        putLine("E", msg, null);
    }

    public static void e(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.ERROR) {
            android.util.Log.e(TAG, msg, tr);
        }
        putLine("E", msg, tr);
    }

    public static void event(final JSONObject event) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sEvents.put(JSONUtils.cloneDeeply(event));
            }
        });
    }

    /**
     * Reshapes the profile map into an array: {"plan": {"type": T, "value": V}} becomes [{"name":
     * "plan", "type": T, "value": V}]. An entry lacking type or value ends the loop, keeping only
     * the entries already added.
     */
    private static JSONArray formatUserProfiles() {
        JSONArray array = new JSONArray();
        try {
            JSONObject input = JSONUtils.cloneDeeply(Session.buildUserProfile());
            for (Iterator k = input.keys(); k.hasNext();) {
                String key = (String) k.next();
                JSONObject input2 = input.getJSONObject(key);
                JSONObject out = new JSONObject();
                out.put("name", key);
                out.put("type", input2.get("type"));
                out.put("value", input2.get("value"));
                array.put(out);
            }
        } catch (JSONException e) {
            Log.a("user profile json was broken. user profile not saved properly");
        }
        return array;
    }

    private static boolean getIsAssertIncluded() {
        return sIsAssertIncluded;
    }

    public static void i(String msg) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.INFO) {
            android.util.Log.i(TAG, msg);
        }
        putLine("I", msg, null);
    }

    public static void i(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.INFO) {
            android.util.Log.i(TAG, msg, tr);
        }
        putLine("I", msg, tr);
    }

    private static void putLine(final String l, final String m, final Throwable tr) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sLogs.length() > MAX_LOG_LINES) {// Number of logs is over 10,000.
                    return;
                }
                String msg = m;
                Throwable trackableTr = tr;
                if (sLogs.length() == MAX_LOG_LINES) {
                    msg = "Stop logging because the log on current session has reached the MAX_LOG_LINES of rows";
                    trackableTr = tr;
                    sLogs.put(buildLog("V", msg, trackableTr));
                    return;
                }
                sLogs.put(buildLog(l, msg, trackableTr));
            }
        });
    }

    private static void setIsAssertIncluded(final boolean isAssertIncluded) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sIsAssertIncluded = isAssertIncluded;
            }
        });
    }

    public static void setLevel(int _level) {
        if (_level <= android.util.Log.VERBOSE) {
            // Verbose level and below are ignored; the current level is kept.
            return;
        }
        // Values at or below VERBOSE never reach here, so verbose logcat output can be turned on
        // only through Config.env.getShowVerboseLog.
        level = _level;
    }

    public static void v(String msg) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.VERBOSE || Config.env.getShowVerboseLog()) {
            android.util.Log.v(TAG, msg);
        }
        putLine("V", msg, null);
    }

    public static void v(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.VERBOSE || Config.env.getShowVerboseLog()) {
            android.util.Log.v(TAG, msg, tr);
        }
        putLine("V", msg, tr);
    }

    public static void w(String msg) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(TAG, msg);
        }
        putLine("W", msg, null);
    }

    public static void w(String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(TAG, msg, tr);
        }
        putLine("W", msg, tr);
    }

    public static void writeToFile(final LogFileListener callback) {
        // Checked on the calling thread before anything is queued; when the user has opted out,
        // the callback is never invoked.
        if (!OptInStatus.isOptedIn()) {
            Log.v("Didn't write SDK log to file: end user opted out.");
            return;
        }
        // Directory and timestamp are fixed at call time, so the file name reflects when the write
        // was requested, not when the queued task runs.
        final File pendingUploadDir = Utils.getPendingUploadDir();
        final Date createdAt = new Date();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File jsonFile = null;
                try {
                    JSONObject json = buildLogData(createdAt);
                    String jsonStr = json.toString();
                    // Size is counted in UTF-8 bytes of the serialised text; above 1,048,576 bytes
                    // nothing is written, but the callback still runs.
                    long jsonSizeInBytes = jsonStr.getBytes(StandardCharsets.UTF_8).length;
                    if (jsonSizeInBytes > MAX_LOG_BYTES) {
                        Log.v("Log size exceeds 1MB and will not be sent: " + jsonSizeInBytes + "bytes.");
                    } else {
                        // The compressed .json.deflate file is tried first when compression is
                        // allowed; if deflate returns false, the same timestamped name is written
                        // as plain .json instead.
                        if (Config.isAllowDataCompression() && Compressor.deflate(jsonStr, new File(pendingUploadDir, "log_" + Utils.formatDateInyyyyMMddHHmmssSSS(createdAt) + ".json.deflate"))) {
                            // Compressed log was written.
                        } else {
                            jsonFile = new File(pendingUploadDir, "log_" + Utils.formatDateInyyyyMMddHHmmssSSS(createdAt) + ".json");
                            Utils.saveJsonToFile(json, jsonFile, true);
                        }
                    }
                    // The callback runs on the executor thread and is skipped only when an
                    // IOException is thrown.
                    if (callback != null) {
                        callback.onWriteCompleted();
                    }
                } catch (IOException e) {
                    Log.a("failed to write data to log file", e);
                }
            }
        });
    }
}
