/*
 * Declares the three roles of the language selector screen. The view shows a load state and can
 * scroll the language list back to the top. The adapter model receives a list of language set
 * items together with a callback. The presenter is started by init, then driven by the user
 * choosing a language or typing a search keyword.
 */
package com.dordavel.channel.plugin.android.activity.language_selector;

import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSet;
import com.dordavel.channel.plugin.android.contract.BaseAdapterModelContract;
import com.dordavel.channel.plugin.android.model.rest.Language;

import io.channel.plugin.android.base.contract.BaseActivityContract;
import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface LanguageSelectorContract {
    interface View extends BaseActivityContract {
        void setLoadState(@NotNull LoadState<Boolean> loadState);

        void scrollLanguageListToTop();
    }

    interface AdapterModel extends BaseAdapterModelContract {
        /**
         * Replaces the adapter's rows with the given language sets and takes a no-argument
         * callback alongside them.
         */
        void setItems(
                @NotNull List<? extends LanguageSet> items,
                @NotNull Function0<Unit> callback
        );
    }

    interface Presenter extends BasePresenterContract {
        void init();

        void updateLanguage(@NotNull Language language);

        /**
         * Receives the current search text, which may be empty, for the presenter to filter the
         * language list with.
         */
        void setKeyword(@NotNull String keyword);
    }
}
