/*
 * Holder for a user message that is still being sent locally. It is bound from a SendItem rather
 * than a server Message and shows a resend button once sending has failed. The click handler reads
 * whichever item was bound last, so a reused holder resends its current item.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Message;

import io.channel.plugin.android.view.base.ChImageView;

public class AbsSendingMessageHolder extends AbsUserMessageHolder {

  private ChImageView buttonResend;

  private SendItem item;

  public AbsSendingMessageHolder(View itemView, OnSendingActionListener listener) {
    super(itemView, listener);

    buttonResend = itemView.findViewById(R.id.ch_buttonMessageHolderResend);
    // The handler is installed only when both the button and the listener exist. A tap before the
    // first bind does nothing because item is still null.
    if (buttonResend != null && listener != null) {
      buttonResend.setOnClickListener(resendView -> {
        if (item != null) listener.onResendButtonClick(item);
      });
    }
  }

  public void bind(SendItem item, MessageRenderOptions options) {
    // Always a full bind, because a pending item has no range to reuse.
    super.bind(item.getCreatedAt(), options, false);
    this.item = item;

    // Any state other than FAIL hides the button with INVISIBLE rather than GONE, so its space is
    // kept and the bubble does not shift when the state turns to FAIL.
    Views.setVisibility(buttonResend, item.getState() == SendingState.FAIL, View.INVISIBLE);
  }

  @Override
  public Message getMessage() {
    return null;
  }

}
