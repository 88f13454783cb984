/*
 * Lazily loads two bundled JSON assets into static lookup tables: one maps emoji names to their
 * content, the other maps file extensions to icon keys. It builds a CDN icon URL from the second
 * table and URL-encodes strings. Each table is built on its first call and kept for the process. A
 * read or parse error keeps whatever was loaded before it, and the load is never retried.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordavel.com.annimon.stream.Optional;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUtils {
    private static final String EMOJI_FILE = "emojis.min.json";
    private static final String EXTENSIONS_FILE = "extensions.json";
    private static final String KEY_EXTENSION_LIST = "extensions";
    private static final String KEY_EXTENSION_KEY = "key";
    private static final String KEY_EMOJI_NAME = "n";
    private static final String KEY_EMOJI_CONTENT = "c";
    private static final String DEFAULT_FILE_KEY = "file";

    /**
     * Non-null once a load has been attempted, even if that load failed.
     */
    private static Map<String, String> emojiMap;
    private static Map<String, String> extensionMap;

    public static String getEmoji(Context context, String emoticon) {
        if (emojiMap != null) {
            return emojiMap.get(emoticon);
        }
        // Assigned before loading, so a failed load is not attempted again.
        emojiMap = new ConcurrentHashMap<>();
        try {
            InputStream inputStream = context.getAssets().open(EMOJI_FILE);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONObject objects = new JSONObject(json);

            // The expected shape is an object of groups, each an array of objects holding a name
            // and a content field; a later entry with the same name overwrites an earlier one.
            Iterator<String> keys = objects.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = objects.getJSONArray(key);

                for (int i = 0; i < array.length(); i++) {
                    // getString throws when a field is missing, which ends the whole load and
                    // leaves only the entries read before it.
                    String name = array.getJSONObject(i).getString(KEY_EMOJI_NAME);
                    String content = array.getJSONObject(i).getString(KEY_EMOJI_CONTENT);
                    if (name != null && content != null) {
                        emojiMap.put(name, content);
                    }
                }
            }
        } catch (Exception ignoring) {
        }

        // Null when the emoticon is unknown or the asset could not be loaded.
        return emojiMap.get(emoticon);
    }

    @NonNull
    public static String getIconUrl(Context context, String extension) {
        if (extensionMap == null) {
            extensionMap = new HashMap<>();
            try {
                InputStream inputStream = context.getAssets().open(EXTENSIONS_FILE);
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                String json = new String(buffer, StandardCharsets.UTF_8);
                JSONArray array = new JSONArray(json);

                for (int i = 0 ; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String key = obj.getString(KEY_EXTENSION_KEY);
                    // Each entry names an icon key and the extensions that share it; an extension
                    // listed again later is overwritten with the later key.
                    JSONArray subArray = obj.getJSONArray(KEY_EXTENSION_LIST);

                    for (int j = 0; j < subArray.length(); j++) {
                        String extensionKey = subArray.getString(j);
                        extensionMap.put(extensionKey, key);
                    }
                }
            } catch (Exception ignored) { }
        }

        // Lookup is exact and case-sensitive. A null or unknown extension, or an empty icon key,
        // falls back to the default file key.
        String fileKey = Optional.ofNullable(extensionMap)
            .map(extensionMap -> extensionMap.get(extension))
            .filter(data -> !data.isEmpty())
            .orElse(DEFAULT_FILE_KEY);

        String iconPath = String.format("asset/file-icon/images/%s@2x.png", fileKey);

        return String.format("%s/%s", UriUtils.getCloudFrontUrl(), iconPath);
    }

    /**
     * Applies form encoding, so "a b&c" becomes "a+b%26c". Null gives null, and an encoding
     * failure returns the input unchanged.
     */
    public static String urlEncode(final String input) {
        if (input == null) {
            return null;
        }
        try {
            return URLEncoder.encode(input, "utf-8");
        } catch (Exception ignored) {
        }
        return input;
    }
}
