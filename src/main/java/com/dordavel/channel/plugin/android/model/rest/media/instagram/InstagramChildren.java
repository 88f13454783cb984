/*
 * Gson-mapped wrapper around the "data" array of InstagramChildrenData items nested inside a post,
 * exposing them through the InstagramMediaEntity interface.
 */
package com.dordavel.channel.plugin.android.model.rest.media.instagram;

import com.dordavel.com.annimon.stream.Collectors;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class InstagramChildren {
	@SerializedName("data")
	private List<InstagramChildrenData> data;

	/**
	 * Copies the items into a new list typed by the interface; the cast cannot fail because
	 * InstagramChildrenData implements it, and a missing array yields an empty list.
	 */
	public List<InstagramMediaEntity> getData() {
		return (data != null) ?
			Stream.ofNullable(data)
				.map(datum -> (InstagramMediaEntity) datum)
				.collect(Collectors.toList()) :
			Collections.emptyList();
	}
}
