/*
 * Static helpers that tint an AppCompatImageView, given either a color value or a color resource
 * id.
 */
package com.dordavel.channel.plugin.android.extension;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.util.ResUtils;

public class ImageViews {
    public static void setTint(AppCompatImageView view, int color) {
        if (view != null) {
            // SRC_IN keeps the image's alpha shape and replaces its colors; a null view is
            // ignored.
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setTintId(AppCompatImageView view, int colorId) {
        setTint(view, ResUtils.getColor(colorId));
    }
}
