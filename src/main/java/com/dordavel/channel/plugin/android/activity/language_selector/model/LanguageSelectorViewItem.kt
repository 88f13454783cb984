package com.dordavel.channel.plugin.android.activity.language_selector.model

/**
 * A row of the language list: a Divider, a LanguageSetLabel or a LanguageEntry. Not sealed, because
 * the Java Divider extends it.
 */
abstract class LanguageSelectorViewItem
