/*
 * A text bubble for messages the user sent. It inflates its own layout and recolors itself from
 * the current bubble color set while it is attached to a window. It rounds its corners based on
 * whether it joins the bubbles above and below. The color binder exists only between attach and
 * detach, so a detached view receives no color updates.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.bind.Binder;

import io.channel.plugin.android.model.color.BubbleColorSet;
import io.channel.plugin.android.selector.ColorSelector;

public class UserMessageTextView extends AbsMessageTextView {

  /**
   * Held only while attached, so that the color update can be unbound on detach.
   */
  private Binder colorBinder;

  public UserMessageTextView(@NonNull Context context) {
    super(context);
  }

  public UserMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public UserMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ch_holder_item_text_user;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // A binder left from an earlier attach is unbound first, so repeated attach calls never leave
    // two callbacks writing colors into this view.
    if (colorBinder != null) {
      colorBinder.unbind();
      colorBinder = null;
    }

    colorBinder = ColorSelector.bindBubbleColorSet(
      getContext(),
      (BubbleColorSet colorSet) -> {
        setBackColor(colorSet.getBackColor());
        setTextColor(colorSet.getTextColor());
        // Links use the text color rather than a separate color, so they stay readable on every
        // bubble background.
        setTextLinkColor(colorSet.getTextColor());
      }
    );
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (colorBinder != null) {
      colorBinder.unbind();
      colorBinder = null;
    }
  }

  @Override
  public void setBubbleStyle(MessageRenderOptions options) {
    // Only the second and third radii change. For example, with top connected and bottom not, the
    // call receives (cornerRadius, connectorCornerRadius, cornerRadius, cornerRadius).
    bubbleView.setRoundCornerRadius(
      cornerRadius,
      options.connectBubbleToTop() ? connectorCornerRadius : cornerRadius,
      options.connectBubbleToBottom() ? connectorCornerRadius : cornerRadius,
      cornerRadius
    );
  }

}
