// Stand-in for the BlurView library's blur algorithm (not served): ChBlurView draws no blur, so it holds nothing.
package io.channel.libs.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
