package com.dordavel.channel.plugin.android.activity.language_selector.model

import com.dordavel.channel.plugin.android.model.rest.Language

/**
 * A selectable language row.
 */
data class LanguageEntry(val language: Language) : LanguageSelectorViewItem()
