/*
 * Contract for activity views: show or hide progress, optionally with a message, and finish with
 * an optional result code, transition, or both.
 */
package io.channel.plugin.android.base.contract;

import com.dordavel.channel.plugin.android.enumerate.Transition;

import org.jetbrains.annotations.NotNull;

public interface BaseActivityContract extends BaseViewContract {

    public void showProgress();

    public void hideProgress();

    public void showProgress(String message);

    public void finish();

    public void finish(int resultCode);

    public void finish(@NotNull Transition transition);

    public void finish(int resultCode, @NotNull Transition transition);
}
