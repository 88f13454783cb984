/*
 * Gson-bound file metadata. The URL getters fill Const format patterns with the REST endpoint from
 * ServiceFactory, the chatId and the key. Neither chatId nor key is checked, so a file read
 * without them still produces a string. isImage and isVideo compare the type exactly.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.graphics.Point;

import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.entity.FileMeta;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.network.ServiceFactory;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * A file attached to a chat message; type is "image", "video" or "file", duration is in seconds.
 * Its bytes and thumbnails are fetched by key from the chat's file endpoints.
 */
public class File implements FileMeta, Previewable {
    @SerializedName("id")
    private String id;

    @SerializedName("chatId")
    private String chatId;

    @SerializedName("key")
    private String key;

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    /**
     * A primitive, so it reads as 0 when the reply omits it.
     */
    @SerializedName("size")
    private long size;

    @SerializedName("extension")
    private String extension;

    /**
     * Width and height are primitives and default to 0 when absent, so check them before using
     * them as a ratio.
     */
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    /**
     * Boxed, so null means no duration was sent, unlike the primitive fields, which fall back to
     * 0.
     */
    @SerializedName("duration")
    private Double duration;

    @Override
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * An exact, case-sensitive match; a null type is neither image nor video.
     */
    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Double getDuration() {
        return duration;
    }

    public String getUrl() {
        // No locale is passed, so String.format uses the device's default locale for this pattern.
        return String.format(Const.FORMAT_FILE_ORIGIN_URL, ServiceFactory.getRestEndPoint(), chatId, key);
    }

    public String getThumbnailURL(Point size) {
        // Locale.ENGLISH keeps the formatting independent of the device locale. size.x goes before
        // size.y, and size must not be null.
        return String.format(Locale.ENGLISH, Const.FORMAT_THUMB_URL, ServiceFactory.getRestEndPoint(), chatId, size.x, size.y, key);
    }
}
