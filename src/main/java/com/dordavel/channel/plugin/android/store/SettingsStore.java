package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.EnumState;
import com.dordavel.channel.plugin.android.util.DeviceUtils;

/**
 * The language the plugin shows its texts in; the device language until the user's is known.
 */
public class SettingsStore extends Store {
    public EnumState<Language> language = new EnumState<>(Language.fromString(DeviceUtils.getDeviceLanguage()));

    public static SettingsStore get() {
        return Store.getInstance(SettingsStore.class);
    }

    @Override
    public void reset() {
        this.language.reset();
    }
}
