/*
 * A chat bubble view inflates its subclass's layout once in initViews. After that, the setters
 * pass colours, plain text or blocks on to the inner bubble and text views. Subclasses choose the
 * layout and decide which corners shrink, based on MessageRenderOptions. initViews must run before
 * any setter or setBubbleStyle, because those read bubbleView, textView and the radii that it
 * fills.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.round_corner.ChRoundCornerLayout;

import java.util.List;

/**
 * A message bubble: the layout of getLayoutId() (a ChRoundCornerLayout holding a TextMessageView),
 * inflated by initViews(). Corners joining a neighbour's bubble use connectorCornerRadius.
 */
public abstract class AbsMessageTextView extends ChFrameLayout {

  protected ChRoundCornerLayout bubbleView;
  protected TextMessageView textView;
  /**
   * Both radii are filled by initViews and stay zero until it runs: cornerRadius comes from the
   * ch_chat_message_common_radius dimension, and connectorCornerRadius is derived from it.
   */
  protected float cornerRadius;
  protected float connectorCornerRadius;

  public AbsMessageTextView(@NonNull Context context) {
    super(context);
  }

  public AbsMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AbsMessageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @LayoutRes
  public abstract int getLayoutId();

  /**
   * HostMessageTextView, for one, sets each corner from cornerRadius or connectorCornerRadius
   * according to whether the bubble joins its neighbour above or below.
   */
  public abstract void setBubbleStyle(MessageRenderOptions options);

  public void initViews() {
    // The null check makes a second call return at once, so the layout is never inflated twice
    // into this frame.
    if (bubbleView != null) return;
    View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    bubbleView = view.findViewById(R.id.ch_viewMessageHolderBubble);
    textView = view.findViewById(R.id.ch_textMessageHolderMessage);
    cornerRadius = getResources().getDimension(R.dimen.ch_chat_message_common_radius);
    // Joined corners get a third of the common radius; a 12 px radius, for example, gives 4 px on
    // the corners that touch a neighbouring bubble.
    connectorCornerRadius = cornerRadius / 3;
  }

  public void setBackColor(ColorSpec backColor) {
    bubbleView.setBackColor(backColor);
  }

  public void setTextColor(ColorSpec textColor) {
    textView.setTextColor(textColor);
  }

  public void setTextLinkColor(ColorSpec textLinkColor) {
    textView.setTextLinkColor(textLinkColor);
  }

  public void setText(String text) {
    // A null text is shown as an empty string rather than handed to the text view.
    textView.setText(text != null ? text : "");
  }

  public void setBlocks(List<Block> blocks) {
    textView.setBlocks(blocks);
  }
}
