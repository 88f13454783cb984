/*
 * A ChFrameLayout subclass that adds no behaviour. Its two constructors let it be created in code
 * or inflated from XML with attributes.
 */
package com.dordavel.channel.plugin.android.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import io.channel.plugin.android.view.base.ChFrameLayout;

/**
 * The chat screen's bottom area below its message list.
 */
public class RecyclerBottomPlaceholderLayout extends ChFrameLayout {

  public RecyclerBottomPlaceholderLayout(Context context) {
    super(context);
  }

  public RecyclerBottomPlaceholderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
