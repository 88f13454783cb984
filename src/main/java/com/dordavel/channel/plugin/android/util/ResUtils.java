/*
 * Resolves strings by resource name in the language stored in SettingsStore, and colors and
 * dimensions by resource id. For strings, it copies the current configuration, sets that
 * language's locale, derives a context from it and looks the name up there. The result can
 * therefore differ from the device locale. Overloads without a context use the application context
 * from ChannelIO.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;

import java.util.Locale;

/**
 * Resources by translation key (the string resource of that name, e.g. "ch.common_error"), in the
 * plugin's language.
 */
public class ResUtils {

    public static String getString(String key) {
        return getString(ChannelIO.getAppContext(), key);
    }

    /**
     * No key (an optional text attribute left unset) gives no text.
     */
    public static String getString(Context context, String key) {
        if (key == null) return null;
        return getString(context, SettingsStore.get().language.get(), key);
    }

    public static String getString(Context context, Language language, String key) {
        // Works on a copy so the shared resources' own configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language.toString()));
        Context localized = context.createConfigurationContext(configuration);
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int id = localized.getResources().getIdentifier(key, "string", context.getPackageName());
        return localized.getString(id);
    }

    public static int getColor(@ColorRes int colorId) {
        return getColor(ChannelIO.getAppContext(), colorId);
    }

    public static int getColor(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int getThemedColor(Context context, @ColorRes int colorId) {
        // Resolves through a themed copy of the context, so theme-dependent color resources follow
        // that theme.
        return getColor(ContextUtils.copyThemedContextFrom(context), colorId);
    }

    public static int getDimen(Context context, @DimenRes int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
