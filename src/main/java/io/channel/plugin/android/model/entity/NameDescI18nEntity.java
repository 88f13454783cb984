/*
 * Resolves an entity's display name and description for the current user's language, falling back
 * to the entity's default values. Both getters read the user from UserStore on every call, so a
 * later change of user or language shows up without any caching here. They run the same lookup:
 * user, then language, then the per-language NameDesc map, then the entry's name or description.
 */
package io.channel.plugin.android.model.entity;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;

import io.channel.plugin.android.extension.CommonExtensionsKt;
import io.channel.plugin.android.model.api.NameDesc;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface NameDescI18nEntity extends Entity {
    @NotNull String getDefaultName();
    String getDefaultDescription();

    Map<String, NameDesc> getNameDescI18nMap();

    default String getName() {
        User user = UserStore.get().user.get();
        // No stored user leaves the language null, which skips the map lookup entirely.
        String userLanguage = user != null ? user.getLanguage(): null;
        String nameByUserLanguage = null;

        if (userLanguage != null) {
            Map<String, NameDesc> nameDescI18nMap = getNameDescI18nMap();

            if (nameDescI18nMap != null) {
                // The map is keyed by the user's language string. Having no entry for that
                // language, or an entry whose name is null, both leave nameByUserLanguage null.
                NameDesc nameDesc = nameDescI18nMap.get(userLanguage);
                nameByUserLanguage = nameDesc != null ? nameDesc.getName() : null;
            }
        }

        // orElse gets the localized name, which is null whenever the user, language, map or entry
        // is missing, together with the non-null default name.
        return CommonExtensionsKt.orElse(nameByUserLanguage, getDefaultName());
    }

    default String getDescription() {
        User user = UserStore.get().user.get();
        String userLanguage = user != null ? user.getLanguage(): null;
        String descByUserLanguage = null;

        if (userLanguage != null) {
            Map<String, NameDesc> nameDescI18nMap = getNameDescI18nMap();

            if (nameDescI18nMap != null) {
                NameDesc nameDesc = nameDescI18nMap.get(userLanguage);
                // The description follows the same chain as the name, but the default description
                // itself may be null.
                descByUserLanguage = nameDesc != null ? nameDesc.getDescription() : null;
            }
        }

        return CommonExtensionsKt.orElse(descByUserLanguage, getDefaultDescription());
    }
}
