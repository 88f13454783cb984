/*
 * Gson-mapped Instagram post with comment and like counts, permalink, username and its own media
 * fields. getData flattens a post into the media items to display: the nested children when the
 * JSON has them, otherwise the post itself. The count getters and getMediaType replace absent JSON
 * values with 0 or an empty string, so callers never unbox or compare a null.
 */
package com.dordavel.channel.plugin.android.model.rest.media.instagram;

import com.dordavel.channel.plugin.android.util.ListUtils;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstagramData implements InstagramMediaEntity {
	@SerializedName("children")
	private InstagramChildren children;

	@SerializedName("commentsCount")
	private Long commentsCount;

	@SerializedName("id")
	private String id;

	@SerializedName("likeCount")
	private Long likeCount;

	@SerializedName("mediaType")
	private String mediaType;

	@SerializedName("mediaUrl")
	private String mediaUrl;

	@SerializedName("permalink")
	private String permalink;

	@SerializedName("thumbnailUrl")
	private String thumbnailUrl;

	@SerializedName("username")
	private String username;

	/**
	 * Unboxes to 0 when "commentsCount" was absent.
	 */
	public long getCommentsCount() {
		return (commentsCount != null) ? commentsCount : 0;
	}

	/**
	 * A post without a "children" object becomes a list holding only this instance, so single and
	 * multi-item posts are read the same way.
	 */
	public List<InstagramMediaEntity> getData() {
		return (children != null) ? children.getData() : ListUtils.newArrayList(new InstagramMediaEntity[]{this});
	}

	public String getId() {
		return id;
	}

	public long getLikeCount() {
		return (likeCount != null) ? likeCount : 0;
	}

	@Override
	public String getMediaType() {
		return (mediaType != null) ? mediaType : "";
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getPermalink() {
		return permalink;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUsername() {
		return username;
	}
}
