/*
 * View and presenter pair for the settings screen: the presenter is initialized with a non-null
 * channel id and the view gets its state wrapped in a load state.
 */
package io.channel.plugin.android.feature.lounge.screens.settings;

import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import org.jetbrains.annotations.NotNull;

public interface SettingsScreenContract {

    interface View {
        void onStateChanged(@NotNull LoadState<SettingsScreenView.State> loadState);
    }

    interface Presenter extends BasePresenterContract {
        void init(@NotNull String channelId);
    }
}
