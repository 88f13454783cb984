/*
 * Gson-mapped single item nested under a post's children, holding its id, media type, media URL
 * and thumbnail URL; InstagramMediaEntity's default methods use these to choose an image or video
 * URL.
 */
package com.dordavel.channel.plugin.android.model.rest.media.instagram;

import io.channel.com.google.gson.annotations.SerializedName;

public class InstagramChildrenData implements InstagramMediaEntity {
	@SerializedName("id")
	private String id;

	@SerializedName("mediaType")
	private String mediaType;

	@SerializedName("mediaUrl")
	private String mediaUrl;

	@SerializedName("thumbnailUrl")
	private String thumbnailUrl;

	public String getId() {
		return id;
	}

	/**
	 * Empty string instead of null, so the equals checks in InstagramMediaEntity do not throw on a
	 * missing "mediaType".
	 */
	@Override
	public String getMediaType() {
		return (mediaType != null) ? mediaType : "";
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
