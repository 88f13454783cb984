/*
 * Shared view of Instagram media items that derives a displayable image URL or video URL from the
 * media type, media URL and thumbnail URL.
 */
package com.dordavel.channel.plugin.android.model.rest.media.instagram;

public interface InstagramMediaEntity {
	String getId();


	/**
	 * VIDEO without a mediaUrl falls back to the thumbnail, IMAGE uses mediaUrl, and any other
	 * type, including an empty one, gives null.
	 */
	default String getImageUrl() {
		if (getMediaType().equals("VIDEO") && getMediaUrl() == null) {
			return getThumbnailUrl();
		} else if (getMediaType().equals("IMAGE")) {
			return getMediaUrl();
		} else {
			return null;
		}
	}

	String getMediaType();

	String getMediaUrl();

	String getThumbnailUrl();

	/**
	 * Non-null only for VIDEO with a mediaUrl, so for any item getImageUrl and getVideoUrl are
	 * never both non-null.
	 */
	default String getVideoUrl() {
		if (getMediaType().equals("VIDEO") && getMediaUrl() != null) {
			return getMediaUrl();
		} else {
			return null;
		}
	}
}
