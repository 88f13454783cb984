/*
 * Interface for the lounge host: it inherits the global navigation button click listener and adds
 * page lookup, tab switching, closing, navigation tab visibility driven by a load state, and
 * opening an existing chat by content type and id or a new chat, each with a transition.
 */
package io.channel.plugin.android.feature.lounge;

import com.dordavel.channel.plugin.android.activity.base.navigation.OnGlobalNavigationButtonClickListener;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.enumerate.Transition;

import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import org.jetbrains.annotations.NotNull;

public interface LoungeActivityDelegate extends
    OnGlobalNavigationButtonClickListener {

    String getPage();

    void switchTab(@NotNull LoungeScreenType tab);

    void onCloseButtonClick();

    void setNavigationTabVisibility(@NotNull LoadState<?> loadState);

    void startChat(@NotNull ChatContentType chatContentType, @NotNull String chatId, @NotNull Transition transition);

    void startNewChat(@NotNull Transition transition);
}
