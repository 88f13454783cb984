/*
 * Shows a searchable list of languages and lets the user pick one for their profile. The adapter
 * is built first because the presenter is given it as its adapter model. Taps on a row go from the
 * adapter to the presenter's updateLanguage, and search text goes to setKeyword. The presenter
 * fills the adapter and calls back into scrollLanguageListToTop and setLoadState.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import android.os.Bundle
import android.view.View

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityLanguageSelectorBinding
import com.dordavel.channel.plugin.android.store.UserStore

import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal class LanguageSelectorActivity : BaseActivity<ChPluginActivityLanguageSelectorBinding>(), LanguageSelectorContract.View {

    /**
     * The listener reads presenter only when a row is tapped, which is after construction, so
     * declaring the adapter before presenter is fine.
     */
    private val adapter = LanguageSelectorAdapter(
        context = this,
        onLanguageSelectedListener = { presenter.updateLanguage(it) }
    )

    override val presenter: LanguageSelectorContract.Presenter = LanguageSelectorPresenter(
        view = this,
        adapterModel = adapter
    )

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        this.initNavigation().activateBackpress()
            .setTitleKey("ch.user_profile.locale.label")
            .addButton(GlobalNavigation.Button.EXIT)

        val userLanguageCode = UserStore.get().user.get()?.language

        // This runs before presenter.init fills the list, so the setter finds no rows to refresh
        // and only stores the code for later binding.
        this.adapter.selectedLanguageCode = userLanguageCode

        this.binding.chRecyclerDialogBottomSheetLanguageSelector.adapter = this.adapter

        this.binding.chSearchActivityLanguageSelector.onTextChangedListener = {
            presenter.setKeyword(it)
        }

        // After a load error, the retry button runs the whole init again.
        this.binding.chLoadingBoxDialogBottomSheetLanguageSelector.setOnErrorRefreshClickListener { presenter.init() }

        this.presenter.init()
        return true
    }

    override fun scrollLanguageListToTop() {
        this.binding.chRecyclerDialogBottomSheetLanguageSelector.scrollToPosition(0)
    }

    override fun setLoadState(state: LoadState<Boolean>) = this.binding.run {
        chLoadingBoxDialogBottomSheetLanguageSelector.setState(state) {
            // When the block gets true, the empty-state layout is shown and the list is hidden;
            // false does the opposite.
            chLayoutDialogBottomSheetLanguageEmpty.visibility = if (it) View.VISIBLE else View.GONE
            chRecyclerDialogBottomSheetLanguageSelector.visibility = if (it) View.GONE else View.VISIBLE
        }
    }
}
