/*
 * Declares an empty marker annotation; it has no @Retention, so it is not visible at runtime.
 */
package com.dordavel.channel.plugin.android.util;

public @interface Initializer {
}
