/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {
    public static void showToast(Context context,
                                 String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT)
                .show();
    }
}
