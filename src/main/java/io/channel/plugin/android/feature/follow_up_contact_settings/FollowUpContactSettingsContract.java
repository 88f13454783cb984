package io.channel.plugin.android.feature.follow_up_contact_settings;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.channel.plugin.android.base.contract.BaseActivityContract;
import io.channel.plugin.android.base.contract.BasePresenterContract;
import io.channel.plugin.android.model.api.ProfileSchema;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

/**
 * The follow-up contact settings screen (the user's name, mobile number and email) and its
 * presenter; a null form value clears that contact.
 */
public interface FollowUpContactSettingsContract {
    interface View extends BaseActivityContract {
        void setError(@NotNull String field, @Nullable String message);

        void setLoadState(@NotNull LoadState<List<ProfileSchema>> state);
    }

    interface Presenter extends BasePresenterContract {
        void initializeFollowUpSchemas(@NotNull String channelId);

        void saveContacts(@NotNull Map<String, String> formValues);
    }
}
