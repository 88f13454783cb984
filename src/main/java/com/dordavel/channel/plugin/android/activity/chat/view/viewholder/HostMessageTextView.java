package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;

/**
 * Text bubble of a manager's or bot's message; it sits on the start side, so the corners that join
 * its neighbours are the start-side ones (mirror of UserMessageTextView).
 */
public class HostMessageTextView extends AbsMessageTextView {

  public HostMessageTextView(@NonNull Context context) {
    super(context);
  }

  public HostMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public HostMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ch_holder_item_text_host;
  }

  @Override
  public void setBubbleStyle(MessageRenderOptions options) {
    bubbleView.setRoundCornerRadius(
      options.connectBubbleToTop() ? connectorCornerRadius : cornerRadius,
      cornerRadius,
      cornerRadius,
      options.connectBubbleToBottom() ? connectorCornerRadius : cornerRadius
    );
  }
}
