/*
 * Static helpers the SDK relies on. Every folder path hangs off a base directory under the
 * Application's files directory, so setApplication must run first; otherwise getBaseDir throws
 * NullPointerException. Meta-data lookups go through getApplicationInfo and fall back to the
 * caller's default when the context is null, the package isn't found or there is no meta-data.
 * Dates are formatted in UTC with a US locale.
 */
package io.repro.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers: the Application, the SDK's folders under the app's files directory, files,
 * dates and the application's manifest meta-data.
 */
public final class Utils {
    /**
     * Anchored pattern of 8-4-4-4-12 hex groups in either case; version and variant digits are not
     * checked. For example, "123e4567-e89b-12d3-a456-426614174000" passes.
     */
    private static final Pattern UUID_FORMAT =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    /**
     * Volatile, so an Application set on one thread is seen by the others.
     */
    private static volatile Application sApplication;

    private Utils() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isValidUUIDFormat(String token) {
        // A null token throws NullPointerException from matcher.
        return UUID_FORMAT.matcher(token).matches();
    }

    private static File getBaseDir() {
        return new File(sApplication.getFilesDir(), "io.repro.android");
    }

    public static void createBaseDir() {
        // mkdirs creates missing parents and returns false both when the folder exists and when
        // creation fails; the result is ignored, so both cases pass silently.
        getBaseDir().mkdirs();
    }

    public static void createPendingUploadDir() {
        getPendingUploadDir().mkdirs();
    }

    public static void createPendingRecoveryDir() {
        new File(getBaseDir(), "pending_recovery").mkdirs();
    }

    public static File getPendingUploadDir() {
        return new File(getBaseDir(), "pending_upload");
    }

    private static File existingOrNull(File file) {
        // The legacy getters return null when the folder is absent, so callers must check for
        // null.
        return file.exists() ? file : null;
    }

    public static File getLegacySessionTopDir() {
        return existingOrNull(new File(getBaseDir(), "sessions"));
    }

    public static File getLegacyCrashReportTopDir() {
        return existingOrNull(new File(getBaseDir(), "crash_reports"));
    }

    public static List<File> listFileRecursively(File dir) {
        List<File> result = new ArrayList<>();
        // listFiles returns null for a non-directory or on I/O error, which yields an empty list.
        // Only plain files are collected, depth first.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    result.addAll(listFileRecursively(child));
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        // Children are removed first because File.delete only removes empty directories. A plain
        // file has null children and is deleted directly; failures are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static JSONObject loadJSON(InputStream in) throws IOException, JSONException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1. UTF-8 decoding happens once at the end,
            // so a multi-byte character split across chunks still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Closes the caller's stream even when reading or parsing throws.
            in.close();
        }
    }

    public static ExecutorService newSingleThreadExecutor(final String threadName) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName);
                // A daemon thread does not keep the process alive. Each thread the executor
                // creates gets the same name.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private static String formatDate(String pattern, Date date) {
        // A new SimpleDateFormat on each call, because instances are not thread-safe. Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String formatDateInISO8601(Date date) {
        // The literal 'Z' is correct only because the zone is fixed to UTC; the output has
        // millisecond precision.
        return formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", date);
    }

    public static String formatDateInyyyyMMddHHmmssSSS(Date date) {
        // A compact 17-digit form without separators, whose string order matches time order.
        return formatDate("yyyyMMddHHmmssSSS", date);
    }

    public static void saveJsonToFile(JSONObject json, File file, boolean overwrite) throws IOException {
        // With overwrite false, an existing file is left untouched and the method returns without
        // error.
        if (file.exists() && !overwrite) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates the file before writing the UTF-8 JSON text.
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, int flags) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getApplicationTargetSDKVersion(Context context) {
        ApplicationInfo info = getApplicationInfo(context, 0);
        // Returns 0 when the context is null or the package lookup fails.
        return info == null ? 0 : info.targetSdkVersion;
    }

    private static Bundle getMetaData(Context context) {
        ApplicationInfo info = getApplicationInfo(context, PackageManager.GET_META_DATA);
        // An empty Bundle means every lookup below returns its default.
        return info == null || info.metaData == null ? new Bundle() : info.metaData;
    }

    public static boolean getBooleanFromMetaData(Context context, String key, boolean defaultValue) {
        return getMetaData(context).getBoolean(key, defaultValue);
    }

    public static int getResourceIdFromMetaData(Context context, String key, int defaultValue) {
        // A missing key, or a value not stored as int, yields defaultValue from Bundle.getInt.
        return getMetaData(context).getInt(key, defaultValue);
    }

    public static String getStringFromMetaData(Context context, String key, String defaultValue) {
        // getString gives null for a missing or non-string value, so numeric meta-data also
        // returns defaultValue.
        String value = getMetaData(context).getString(key);
        return value == null ? defaultValue : value;
    }
}
