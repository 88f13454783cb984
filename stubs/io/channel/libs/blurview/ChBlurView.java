// Stand-in for the BlurView library's view (not served): lays out its children like a FrameLayout and draws no blur; the setup calls are kept and do nothing.
package io.channel.libs.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ChBlurView extends FrameLayout {

    public ChBlurView(Context context) {
        super(context);
    }

    public ChBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChBlurView setupWith(ViewGroup rootView) {
        return this;
    }

    public ChBlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        return this;
    }

    public ChBlurView setBlurRadius(float radius) {
        return this;
    }

    public ChBlurView setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public ChBlurView setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        return this;
    }
}
