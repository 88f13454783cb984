package com.dordavel.channel.plugin.android.view.dock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of preview items (the Instagram view's thumbnails).
 */
public class DockLayout extends LinearLayout {

  public DockLayout(Context context) {
    this(context, null);
  }

  public DockLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }
}
