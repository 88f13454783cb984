/*
 * A frame layout with only the two constructors Android uses: one for code, and one for XML
 * inflation with attributes.
 */
package com.dordavel.channel.plugin.android;

import android.content.Context;
import android.util.AttributeSet;

import io.channel.plugin.android.view.base.ChFrameLayout;

/**
 * The channel view's launcher button area.
 */
public class ChannelLauncherView extends ChFrameLayout {

  public ChannelLauncherView(Context context) {
    super(context);
  }

  public ChannelLauncherView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
