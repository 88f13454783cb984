package com.dordavel.channel.plugin.android.activity.language_selector.model

import com.dordavel.channel.plugin.android.model.rest.Language

/**
 * A group of languages in the list; labelKey is the translation key of its title (none for search
 * results).
 */
sealed class LanguageSet(val labelKey: String?, val values: List<Language>)

/**
 * Search results, shown as one untitled group.
 */
class GeneralLanguageSet(values: List<Language>) : LanguageSet(null, values)

/**
 * Languages the whole messenger is translated into.
 */
class AllTranslationSupported(values: List<Language>) :
    LanguageSet("ch.language_selector.all_translation_supported", values)

/**
 * Languages only messages are translated into.
 */
class MessageTranslationSupported(values: List<Language>) :
    LanguageSet("ch.language_selector.message_translation_supported", values)
