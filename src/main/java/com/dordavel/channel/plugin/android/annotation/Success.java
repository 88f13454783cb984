package com.dordavel.channel.plugin.android.annotation;

/**
 * Marks an endpoint that has been tested successfully.
 */
public @interface Success {
}
