/*
 * Null-safe visibility toggling; hidden views become GONE unless another constant is passed.
 */
package com.dordavel.channel.plugin.android.extension;

import android.view.View;

public class Views {
    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible, View.GONE);
    }

    /**
     * invisibleVisibility is used only when visible is false.
     */
    public static void setVisibility(View view, boolean visible, int invisibleVisibility) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : invisibleVisibility);
        }
    }
}
