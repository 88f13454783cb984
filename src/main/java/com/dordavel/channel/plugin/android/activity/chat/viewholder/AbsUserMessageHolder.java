/*
 * Base holder for messages the user sent. It uses the user-style bubble and the user message
 * layout and aligns every row to the end side.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.UserMessageTextView;

public abstract class AbsUserMessageHolder extends BaseMessageHolder<UserMessageTextView> {

  public AbsUserMessageHolder(@NonNull View itemView, @Nullable OnBaseMessageActionListener listener) {
    super(itemView, listener);
    // Set once at construction, so every user holder aligns to the end regardless of later binds.
    setGravity(Gravity.END);
  }

  /**
   * Inflated without attaching to the parent, which is used only for layout params; the list
   * attaches the row itself.
   */
  public static View getItemView(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext())
      .inflate(R.layout.ch_holder_user_message, parent, false);
  }

}
