/*
 * Message text view that can report whether its text was cut short, and that takes link colors as
 * a ColorSpec.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import io.channel.plugin.android.model.color.ColorSpec;

/**
 * A message text that can tell whether its last shown line was cut short.
 */
public class EllipsizeTextView extends ChTextView {

  public EllipsizeTextView(Context context) {
    super(context);
  }

  public EllipsizeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean hasEllipsizeText() {
    Layout layout = getLayout();
    // Before the first layout pass there is no Layout, so the answer is false.
    if (layout == null) {
      return false;
    }
    int lines = layout.getLineCount();
    // True when the last line has ellipsized characters or the text laid out more lines than
    // maxLines, e.g. 5 lines with maxLines 3.
    return lines > 0 && (layout.getEllipsisCount(lines - 1) > 0 || lines > getMaxLines());
  }

  public void setLinkTextColor(ColorSpec colorSpec) {
    setLinkTextColor(getThemedColor(this, colorSpec));
  }
}
