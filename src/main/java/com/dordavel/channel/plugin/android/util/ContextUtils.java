/*
 * Makes a context whose night-mode setting follows the app's chosen appearance, and finds the
 * Activity behind a context.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import io.channel.plugin.android.open.model.Appearance;
import io.channel.plugin.android.store.AppearanceStore;

public class ContextUtils {

    @NonNull
    public static Context copyThemedContextFrom(@NonNull Context context) {
        return copyThemedContextFrom(context, AppearanceStore.getCurrentAppearance());
    }

    @NonNull
    public static Context copyThemedContextFrom(@NonNull Context context, @NonNull Appearance appearance) {
        // SYSTEM keeps the device setting, so the context is returned unchanged.
        if (appearance == Appearance.SYSTEM) {
            return context;
        }

        // Works on a copy so the resources' own configuration is left untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        switch (appearance) {
            case LIGHT:
                // Only the night bits are cleared and then set, so the other uiMode bits, such as
                // the UI type, are kept.
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
                break;

            case DARK:
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
                break;

            default:
                break;
        }
        Context themedContext = context.createConfigurationContext(configuration);
        // Falls back to the original context if no configured context is returned.
        return themedContext != null ? themedContext : context;
    }

    /**
     * Looks through at most one wrapper: a ContextWrapper around another ContextWrapper around an
     * Activity gives null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }
}
