/*
 * Holds a link preview as Gson reads it and offers it as a Previewable. Every method is a getter,
 * so callers can only read an instance after parsing.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Previewable;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * Link preview of a web page; width and height are those of the preview image.
 */
public class WebPage implements Previewable {
    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    @SerializedName("previewUrl")
    private String previewUrl;

    /**
     * Boxed but defaulting to 0, so a reply without width gives 0. An explicit JSON null is still
     * stored as null, because Gson sets null on non-primitive fields.
     */
    @SerializedName("width")
    private Integer width = 0;

    /**
     * Follows the same default rule as width.
     */
    @SerializedName("height")
    private Integer height = 0;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("publisher")
    private String publisher;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublisher() {
        return publisher;
    }
}
