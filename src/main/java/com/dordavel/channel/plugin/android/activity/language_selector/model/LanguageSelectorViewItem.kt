package com.dordavel.channel.plugin.android.activity.language_selector.model

/**
 * A row of the language list: a Divider, a LanguageSetLabel or a LanguageEntry.
 */
sealed class LanguageSelectorViewItem

/**
 * The line between two groups; Divider.java is its decompiled form, left out of the build.
 */
object Divider : LanguageSelectorViewItem()
