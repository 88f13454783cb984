/*
 * View-side contract for showing and hiding progress, optionally tagged, and for finishing with an
 * optional result code and exit transition.
 */
package com.dordavel.channel.plugin.android.contract;

import com.dordavel.channel.plugin.android.enumerate.Transition;

public interface BaseView {

    void showProgress();
    void showProgress(String tag);
    void hideProgress();

    void finish();
    void finish(int resultCode);
    void finish(Transition exitTransition);
    void finish(int resultCode, Transition exitTransition);
}
