/*
 * A frame layout whose height always follows its width.
 */
package com.dordavel.channel.plugin.android.view.viewgroup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import io.channel.plugin.android.view.base.ChFrameLayout;

public class WidthBasedSquareFrameLayout extends ChFrameLayout {
    public WidthBasedSquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WidthBasedSquareFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthBasedSquareFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the width spec for the height too, so the layout stays square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is dropped, so the parent's height constraint never applies: an
        // EXACTLY width of 300 gives a 300 by 300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
