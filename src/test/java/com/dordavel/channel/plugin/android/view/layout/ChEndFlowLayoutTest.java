/*
 * Checks that ChEndFlowLayout's measure and layout passes agree for a row with horizontal padding.
 * Two 150-px children fit in 300 px of content inside a 332-px width with 16-px paddings. They
 * must share one row, and the measured height must be one child's height.
 */
package com.dordavel.channel.plugin.android.view.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The action-button row: measure and layout must wrap the same rows, also with padding.
 */
@RunWith(RobolectricTestRunner.class)
public class ChEndFlowLayoutTest {

    @Test
    public void paddedRowThatFitsIsMeasuredAsTheOneRowItIsLaidOutIn() {
        Context context = RuntimeEnvironment.getApplication();
        ChEndFlowLayout layout = new ChEndFlowLayout(context);
        layout.setPadding(16, 0, 16, 0);
        layout.addView(button(context));
        layout.addView(button(context));

        // 300 px of content between the paddings holds both 150-px buttons.
        layout.measure(MeasureSpec.makeMeasureSpec(332, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 332, layout.getMeasuredHeight());

        assertEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
        // 50 is a single button's height with no vertical padding; wrapping into a second row
        // would make it 100.
        assertEquals(50, layout.getMeasuredHeight());
    }

    /**
     * The button reports 150x50 whatever measure specs it is given, so the row arithmetic does not
     * depend on the specs.
     */
    private static View button(Context context) {
        return new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(150, 50);
            }
        };
    }
}
