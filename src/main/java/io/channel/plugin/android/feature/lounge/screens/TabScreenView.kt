package io.channel.plugin.android.feature.lounge.screens

import io.channel.plugin.android.base.contract.BasePresenterContract

/**
 * A page of the lounge; the activity releases its presenter when it finishes.
 */
interface TabScreenView {
    fun getPresenter(): BasePresenterContract?
}
