/*
 * Drives the language picker screen: init shows a loading state, then joins the latest search
 * keyword with the API's list of available languages, filters and sorts that list, groups it into
 * sets and hands them to the adapter model. setKeyword pushes into keywordSubject, which makes the
 * same pipeline run again against the last fetched list. updateLanguage sends the chosen language
 * code to the user update call, hides the progress indicator when the call completes and finishes
 * the view on success.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import com.dordavel.channel.plugin.android.activity.language_selector.model.AllTranslationSupported
import com.dordavel.channel.plugin.android.activity.language_selector.model.GeneralLanguageSet
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSet
import com.dordavel.channel.plugin.android.activity.language_selector.model.MessageTranslationSupported
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.Const
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.util.CompareUtils
import com.dordavel.channel.plugin.android.util.RequestUtils
import com.dordavel.rx.Observable
import com.dordavel.rx.subjects.BehaviorSubject
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

internal class LanguageSelectorPresenter(
    private val view: LanguageSelectorContract.View,
    private val adapterModel: LanguageSelectorContract.AdapterModel
) : BasePresenter(), LanguageSelectorContract.Presenter {

    @Suppress("ObjectLiteralToLambda")
    override fun init() {
        view.setLoadState(LoadingState)

        val availableLanguages = Api.getApi()
            .getAvailableLanguages()

        // combineLatest waits until both sources have emitted once; keywordSubject already holds
        // an initial value, so the first list appears as soon as the languages arrive, and each
        // later keyword emits a new grouped list.
        ApiCaller(
            Observable.combineLatest(
                keywordSubject,
                availableLanguages
            ) { keyword, languages -> filterLanguages(keyword, languages) }
                .map { groupLanguages(it) }
        ).onError {
            view.setLoadState(ErrorState(it))
        }.call {
            // The idle state is given true only when every set is empty, for example when a
            // keyword matches no language.
            view.setLoadState(IdleState(it.all { set -> set.values.isEmpty() }))
            // Scrolling to the top runs as a callback after the items are set, so a new search
            // result starts at its first row.
            adapterModel.setItems(it) {
                view.scrollLanguageListToTop()
            }
        }.bind(this, BindAction.FETCH_LANGUAGES)
    }

    @Suppress("ObjectLiteralToLambda")
    override fun updateLanguage(language: Language) {
        view.showProgress()
        // Only the language code is sent, as a form field named "language".
        Api.updateUser2(
                RequestUtils.form().set("language", language.code).create())
            .onComplete {
                view.hideProgress()
            }
            .call {
                view.finish()
            }
            .bind(this)
    }

    override fun setKeyword(keyword: String) {
        keywordSubject.onNext(keyword)
    }

    private fun filterLanguages(
        keyword: String,
        languages: List<Language>
    ): Pair<Boolean, List<Language>> {
        // A whitespace-only keyword counts as no keyword for grouping, but filtering below still
        // uses the raw keyword.
        val isKeywordNullOrEmpty = keyword.isBlank()
        return isKeywordNullOrEmpty to languages
            .filter {
                // The match ignores case and checks both names; a language whose two names are
                // both null never matches, even with no keyword.
                it.localizedName?.contains(keyword, true) == true ||
                    it.name?.contains(keyword, true) == true
            }
            .sortedWith { a, b -> CompareUtils.compare(a.name, b.name) }
    }

    private fun groupLanguages(
        pair: Pair<Boolean, List<Language>>
    ): List<LanguageSet> {
        val (isKeywordNullOrEmpty, languages) = pair

        // While a keyword is active, all matches go into one flat set, without the split by system
        // language.
        if (!isKeywordNullOrEmpty) {
            return listOf(GeneralLanguageSet(languages))
        }

        val allTranslationSupported = AllTranslationSupported(
            languages.filter { Const.SYSTEM_LANGUAGES.contains(it.code) })

        val messageTranslationSupported = MessageTranslationSupported(
            languages.filter { Const.SYSTEM_LANGUAGES.contains(it.code).not() })

        // If no language code is in SYSTEM_LANGUAGES, the empty first group is dropped: for
        // example, with 5 languages and none of them system ones, the result is a single set of 5.
        return if (allTranslationSupported.values.isEmpty()) {
            listOf(messageTranslationSupported)
        } else {
            listOf(allTranslationSupported, messageTranslationSupported)
        }
    }

    /**
     * A BehaviorSubject keeps the latest keyword, so combineLatest always has a value to pair with
     * a newly arrived language list.
     */
    private val keywordSubject = BehaviorSubject.create("")
}
