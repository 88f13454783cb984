/*
 * A message row holder binds a Message into a text bubble and into an attachments layout that it
 * creates only when first needed, and it keeps the message for getMessage. The constructor finds
 * and initialises the bubble, so setMessage and setText can be called straight away. setText
 * serves text that has no blocks yet, while setMessage drives both the bubble and the files.
 * Because holders are reused across messages, each setMessage resets and refills whatever the
 * previous message left.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.activity.chat.view.attachment.AttachmentsLayout;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.AbsMessageTextView;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Message;

import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * A message row with a text bubble (ch_viewMessageHolderText) and a contents column
 * (ch_layoutMessageHolderContents) for what the message carries besides text.
 */
public abstract class BaseMessageHolder<T extends AbsMessageTextView> extends AbsMessageHolder {

  protected Context context;
  protected T textView;
  protected ChLinearLayout layoutContents;
  @Nullable
  protected OnBaseMessageActionListener listener;
  private Message message;
  private AttachmentsLayout attachmentsLayout;

  public BaseMessageHolder(@NonNull View itemView, @Nullable OnBaseMessageActionListener listener) {
    super(itemView);
    this.context = itemView.getContext();
    this.listener = listener;
    textView = itemView.findViewById(R.id.ch_viewMessageHolderText);
    // initViews has to run before any setMessage or setText, because the bubble's setters read the
    // views and radii that it fills.
    textView.initViews();
    layoutContents = itemView.findViewById(R.id.ch_layoutMessageHolderContents);
  }

  public void setGravity(int gravity) {
    // Has no effect when the layout has no contents column. Only the column changes here; an
    // attachments layout that already exists keeps the gravity it copied when it was created.
    if (layoutContents != null) layoutContents.setGravity(gravity);
  }

  public Message getMessage() {
    return message;
  }

  /**
   * Shows the message's text blocks in the bubble (hidden when it has none) and its files below.
   */
  public void setMessage(Message message, MessageRenderOptions options) {
    setMessage(message, options, null);
  }

  public void setMessage(Message message, MessageRenderOptions options, OnAttachmentContentActionListener attachmentListener) {
    this.message = message;
    // A null or empty block list counts as no text, and the bubble is hidden. Its earlier blocks
    // and style are left as they were.
    boolean hasText = message.getBlocks() != null && !message.getBlocks().isEmpty();
    Views.setVisibility(textView, hasText);
    if (hasText) {
      textView.setBlocks(message.getBlocks());
      textView.setBubbleStyle(options);
    }
    boolean hasFiles = message.getFiles() != null && !message.getFiles().isEmpty();
    // The attachments layout is built for the first message with files and then kept for every
    // later message bound to this holder. A row that never shows files never creates one.
    if (hasFiles && attachmentsLayout == null) {
      attachmentsLayout = new AttachmentsLayout(context);
      layoutContents.addView(attachmentsLayout);
      attachmentsLayout.setGravity(layoutContents.getGravity());
    }
    if (attachmentsLayout != null) {
      // Resetting clears what the previous message put there. When the message has no files, the
      // layout is hidden and given null files.
      attachmentsLayout.resetView();
      Views.setVisibility(attachmentsLayout, hasFiles);
      attachmentsLayout.setAttachments(message.getChatId(), hasFiles ? message.getFiles() : null, attachmentListener);
    }
  }

  /**
   * Shows a text not yet parsed into blocks (a message being sent).
   */
  public void setText(String text, MessageRenderOptions options) {
    // The bubble is forced visible because an earlier setMessage on this reused holder may have
    // hidden it for a message without blocks.
    Views.setVisibility(textView, true);
    textView.setText(text);
    textView.setBubbleStyle(options);
  }
}
