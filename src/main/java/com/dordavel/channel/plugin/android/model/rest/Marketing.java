package com.dordavel.channel.plugin.android.model.rest;

/**
 * The marketing (campaign or one-time message) a message came from.
 */
public class Marketing {
}
