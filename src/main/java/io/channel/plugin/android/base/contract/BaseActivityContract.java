package io.channel.plugin.android.base.contract;

import com.dordavel.channel.plugin.android.enumerate.Transition;

import org.jetbrains.annotations.NotNull;

/**
 * Activity view contract adding progress display and four finish variants; the Transition
 * arguments are always non-null.
 */
public interface BaseActivityContract extends BaseViewContract {

    public void showProgress();

    public void hideProgress();

    public void showProgress(String message);

    public void finish();

    public void finish(int transitionType);

    public void finish(@NotNull Transition oldActivityEnterAnim);

    public void finish(int transitionType, @NotNull Transition oldActivityEnterAnim);
}
