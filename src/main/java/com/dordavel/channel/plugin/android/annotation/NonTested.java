package com.dordavel.channel.plugin.android.annotation;

/**
 * Marks an endpoint that has no test yet.
 */
public @interface NonTested {
}
