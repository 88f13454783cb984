/*
 * Loads the settings page in two steps. It shows loading and fetches the available languages. Only
 * when that succeeds does it bind the user settings selector with the list, sending each result to
 * the view as an idle state. A failed language request sends an error state instead.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * Loads the available languages, then follows the user's settings (language name, unsubscribe
 * flags).
 */
class SettingsScreenPresenter(
    private val view: SettingsScreenContract.View
) : BasePresenter(), SettingsScreenContract.Presenter {

    override fun init(channelId: String) {
        view.onStateChanged(LoadingState)
        // Each call starts a new request and, on success, a new selector binding.
        Api.getAvailableLanguages()
            .onError { view.onStateChanged(ErrorState(it)) }
            .call { languages ->
                SettingsScreenSelector.bindUserSettings(languages) { view.onStateChanged(IdleState(it)) }
                    .bind(this)
            }
            .bind(this, BindAction.FETCH_LANGUAGES)
    }
}
