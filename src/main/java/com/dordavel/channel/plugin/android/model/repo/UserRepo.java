/*
 * Reply with a user; update writes the user to UserStore and brings the language setting in line
 * with it.
 */
package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * A reply carrying the (changed) user.
 */
public class UserRepo implements BaseRepo {
    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

    @Override
    public void update() {
        // Without a user, both stores are left unchanged.
        if (user == null) return;
        // Unlike PluginRepo.update, the stored user is not reset first, even if the id differs.
        UserStore.get().user.set(user);
        // The language is set from the user's language on every update, through
        // Language.fromString.
        SettingsStore.get().language.set(Language.fromString(user.getLanguage()));
    }
}
