/*
 * A linear layout that caps its measured width at a maximum read from the ch_mwll_maxWidth
 * attribute, and otherwise measures as its base class does.
 */
package com.dordavel.channel.plugin.android.view.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.view.base.ChLinearLayout;

public class MaxWidthLinearLayout extends ChLinearLayout {
    /**
     * Integer.MAX_VALUE means no cap when the attribute is missing or the view is built without
     * attributes.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        try {
            maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_ch_mwll_maxWidth, maxWidth);
        } finally {
            // Recycled in finally so the styled attributes are returned even if reading the
            // dimension throws.
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth > 0 && maxWidth < specWidth) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Only the size is lowered and the mode is kept, so an EXACTLY spec of 1080 with
            // maxWidth 600 becomes EXACTLY 600. A maxWidth of zero, or an UNSPECIFIED spec whose
            // size is 0, leaves the spec unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
