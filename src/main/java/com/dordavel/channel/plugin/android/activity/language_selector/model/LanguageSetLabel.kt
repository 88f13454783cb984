package com.dordavel.channel.plugin.android.activity.language_selector.model

/**
 * The title row of a group of languages.
 */
data class LanguageSetLabel(val label: String) : LanguageSelectorViewItem()
