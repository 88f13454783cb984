/*
 * A LoungeMedia that carries no data and whose getType returns an empty string.
 */
package com.dordavel.channel.plugin.android.model.rest.media.dummy;

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia;

public class DummyMedia implements LoungeMedia {
	@Override
	public String getType() {
		return "";
	}
}
