package com.dordavel.channel.plugin.android.model.repo;

/**
 * The channel's lounge media.
 */
public class LoungeMediaRepo {
}
