/*
 * Builds the settings page as a frame view that owns a SettingsScreenPresenter. It inflates the
 * layout, wires the language row and the two unsubscribe toggles, binds the header selector and
 * starts loading. Loaded state comes back through onStateChanged, which fills in the language
 * name. It also sets both toggles without marking the change as the user's, so only real taps
 * reach saveUser and the server.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.RequestUtils
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView
import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.selector.SettingsScreenSelector
import io.channel.plugin.android.view.ChLoadingBox
import io.channel.plugin.android.view.base.ChFrameLayout
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * The lounge's settings page: the header, the language (opens the language selector) and the
 * marketing unsubscribe toggles, each saved on the user as it changes.
 */
@SuppressLint("ViewConstructor")
class SettingsScreenView(
    context: Context,
    private val delegate: LoungeActivityDelegate
) : ChFrameLayout(context), SettingsScreenContract.View, TabScreenView {

    /**
     * What the loader shows once loaded; the two flags mirror the user's unsubscribe settings.
     */
    data class State(
        val languageName: String?,
        val unsubscribeTexting: Boolean,
        val unsubscribeEmail: Boolean
    )

    /**
     * Created before init so the header binding and the first load can use it.
     */
    private val presenter = SettingsScreenPresenter(this)

    private val loader: ChLoadingBox
    private val language: ChTextView
    private val unsubscribeTexting: ChToggleView
    private val unsubscribeEmail: ChToggleView

    init {
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_settings, this, true)
        loader = findViewById(R.id.ch_loaderSettings)!!
        language = findViewById(R.id.ch_textSettingsLanguage)!!
        unsubscribeTexting = findViewById(R.id.ch_toggleSettingsUnsubscribeTexting)!!
        unsubscribeEmail = findViewById(R.id.ch_toggleSettingsUnsubscribeEmail)!!
        val header = findViewById<SettingsHeaderView>(R.id.ch_viewSettingsHeader)!!
        findViewById<ChTextView>(R.id.ch_textSettingsLanguageLabel)!!.setTextKey("ch.user_profile.locale.label")

        // Opens the language selector as its own activity.
        findViewById<View>(R.id.ch_layoutSettingsLanguage)!!.setOnClickListener {
            IntentUtils.setNextActivity(context, LanguageSelectorActivity::class.java).startActivity()
        }
        // Only user-made changes are saved. The setChecked calls in onStateChanged pass false for
        // that flag, so they are ignored here.
        unsubscribeTexting.setOnCheckedValueChangedListener { _, isChecked, isUser ->
            if (isUser) saveUser("unsubscribeTexting", isChecked)
        }
        unsubscribeEmail.setOnCheckedValueChangedListener { _, isChecked, isUser ->
            if (isUser) saveUser("unsubscribeEmail", isChecked)
        }
        // Retrying repeats the whole load, starting again from the language list.
        loader.setOnErrorRefreshClickListener { init() }
        SettingsScreenSelector.bindSettingsHeaderState { header.setState(it) }.bind(presenter)
        init()
    }

    /**
     * Reads the channel id at call time; with no channel it passes an empty string.
     */
    private fun init() {
        presenter.init(ChannelStore.get().channelState.get()?.id.orEmpty())
    }

    private fun saveUser(key: String, value: Boolean) {
        // Sends a form with just the one changed key, for example unsubscribeEmail set to true.
        // The call is bound to the presenter.
        Api.updateUser2(RequestUtils.form().set(key, value).create()).call().bind(presenter)
    }

    override fun getPresenter(): BasePresenterContract = presenter

    override fun onStateChanged(loadState: LoadState<State>) {
        loader.setState(loadState) { state ->
            language.text = state.languageName
            // Passing false marks the change as not from the user, so the toggle listeners skip
            // saving.
            unsubscribeTexting.setChecked(state.unsubscribeTexting, false)
            unsubscribeEmail.setChecked(state.unsubscribeEmail, false)
        }
    }
}
