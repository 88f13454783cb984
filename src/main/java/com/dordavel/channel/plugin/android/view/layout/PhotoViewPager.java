/*
 * A ViewPager with just the two standard constructors, so it behaves like ViewPager and inflates
 * from layout XML.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of photo pages (album, Instagram previews).
 */
public class PhotoViewPager extends ViewPager {

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
