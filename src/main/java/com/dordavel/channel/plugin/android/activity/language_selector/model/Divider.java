/*
 * Single shared divider row for the language selector list; the private constructor passes null
 * upward and allows only INSTANCE.
 */
package com.dordavel.channel.plugin.android.activity.language_selector.model;

import org.jetbrains.annotations.NotNull;

public final class Divider extends LanguageSelectorViewItem {
    @NotNull
    public static final Divider INSTANCE = new Divider();

    private Divider() {
        super(null);
    }
}
