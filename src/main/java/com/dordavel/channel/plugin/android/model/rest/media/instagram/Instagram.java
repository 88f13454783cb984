/*
 * Gson-mapped LoungeMedia that reads the "data" key into a list of InstagramData posts and the
 * "type" key into a plain string.
 */
package com.dordavel.channel.plugin.android.model.rest.media.instagram;

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Instagram implements LoungeMedia {
	@SerializedName("data")
	private List<InstagramData> data;

	@SerializedName("type")
	private String type;

	/**
	 * Returns an empty list instead of null when the JSON had no "data" key, so callers can
	 * iterate without a null check.
	 */
	public List<InstagramData> getData() {
		return (data != null) ? data : Collections.emptyList();
	}

	public String getType() {
		return type;
	}
}
