/*
 * Crops a bitmap to a centred circle drawn onto a new bitmap; the input bitmap is only read.
 */
package com.dordavel.channel.plugin.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageUtils {

    /**
     * The largest centred circle of the bitmap, transparent outside it.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        // The square's side is the shorter edge, for example 300 for a 400x300 bitmap.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the shader so the square is centred: for 400x300 the offset is -50 horizontally
        // and 0 vertically.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The radius is half the side, so the circle touches all four edges. Pixels outside it
        // keep the new bitmap's transparent fill.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
