/*
 * Pixel and size arithmetic for images: converts dip to pixels using the display density, and
 * scales width and height bounds to a target width while keeping the aspect ratio.
 */
package io.repro.android.util;

import android.content.Context;

public final class ImageUtils {
    public enum BoundsScaleOptions {
        FIT_TO_WIDTH_SCALE
    }

    public static final class Bounds {
        private final int mWidth;
        private final int mHeight;

        public Bounds(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public boolean isValid() {
            return mWidth > 0 && mHeight > 0;
        }
    }

    private ImageUtils() {
    }

    public static int getPixelFromDip(Context context, int dip) {
        // Rounds to the nearest pixel: 10 dip at density 1.5 gives 15, and 3 dip at density 1.5
        // gives 4.5, which rounds to 5.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales original to the width of target, keeping its aspect ratio.
     */
    public static Bounds calculateScaledBounds(Bounds original, Bounds target, BoundsScaleOptions options) {
        // Any zero or negative side yields 0x0 bounds, which also keeps the division below from
        // dividing by zero.
        if (!original.isValid() || !target.isValid()) {
            return new Bounds(0, 0);
        }
        // Float math avoids integer truncation and int overflow: a 400x300 image scaled to width
        // 100 gets 300*100/400 = 75, and a 3x2 image scaled to width 5 gets 3.33, rounded to 3.
        int height = Math.round((float) original.getHeight() * target.getWidth() / original.getWidth());
        return new Bounds(target.getWidth(), height);
    }
}
