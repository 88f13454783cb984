/*
 * Runs a floating alert over the chat list that shows either a new-message button with the
 * sender's avatar or a scroll-to-bottom button. setScrollState and showAvatar only store their
 * input; resolveState then decides which button, if any, is shown, so at most one is visible.
 * Clicking either button hides both, drops the stored avatar and notifies the listener if one is
 * set.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.view.OnNewMessageAlertClickListener;
import com.dordavel.channel.plugin.android.activity.chat.view.chat.enumerate.ChatScrollPositionState;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChFrameLayout;

public class NewMessageAlertView extends ChFrameLayout {
  private AvatarLayout avatarPreview;
  private ChCardView buttonNewMessage;
  private ChCardView buttonScrollToBottom;
  private OnNewMessageAlertClickListener listener;
  private ChatScrollPositionState currentChatScrollPositionState =
      ChatScrollPositionState.ATTACH_BOTTOM;
  /**
   * Avatar of the sender of a new message not yet seen; null means there is no pending alert.
   */
  private ProfileEntity avatar = null;

  public NewMessageAlertView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public NewMessageAlertView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NewMessageAlertView(
      @NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Also drops the avatar, so a later scroll up does not bring back an alert for an earlier
   * message.
   */
  private void hide() {
    buttonNewMessage.setVisibility(View.GONE);
    buttonScrollToBottom.setVisibility(View.GONE);
    this.avatar = null;
  }

  private void init(Context context) {
    View root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_new_message_alert,
        this);
    avatarPreview = (AvatarLayout) root.findViewById(R.id.ch_layoutAvatarPreview);
    buttonNewMessage = (ChCardView) root.findViewById(R.id.ch_buttonNewMessage);
    buttonNewMessage.setOnClickListener(v -> {
      hide();
      if (listener != null) {
        listener.onNewMessageAlertClick();
      }
    });
    buttonScrollToBottom = (ChCardView) root.findViewById(R.id.ch_buttonScrollToBottom);
    buttonScrollToBottom.setOnClickListener(v -> {
      hide();
      if (listener != null) {
        listener.onNewMessageAlertClick();
      }
    });
  }

  /**
   * Checks in priority order: at the bottom shows nothing; a pending avatar shows the new-message
   * button; SCROLLED_UP_MUCH shows scroll-to-bottom; any other state shows nothing. For example,
   * SCROLLED_UP_MUCH with an avatar set shows the new-message button.
   */
  private void resolveState() {
    if (currentChatScrollPositionState == ChatScrollPositionState.ATTACH_BOTTOM) {
      hide();
    } else if (avatar != null) {
      avatarPreview.set(avatar);
      buttonNewMessage.setVisibility(VISIBLE);
      buttonScrollToBottom.setVisibility(GONE);
    } else if (currentChatScrollPositionState == ChatScrollPositionState.SCROLLED_UP_MUCH) {
      buttonNewMessage.setVisibility(GONE);
      buttonScrollToBottom.setVisibility(VISIBLE);
    } else {
      hide();
    }
  }

  public void setListener(OnNewMessageAlertClickListener listener) {
    this.listener = listener;
  }

  public void setScrollState(ChatScrollPositionState state) {
    this.currentChatScrollPositionState = state;
    resolveState();
  }

  /**
   * Ignored while attached to the bottom, and in that case the avatar is not stored. Passing null
   * clears a pending avatar, so the scroll-state rules decide what is shown.
   */
  public void showAvatar(ProfileEntity avatar) {
    if (currentChatScrollPositionState == ChatScrollPositionState.ATTACH_BOTTOM) {
      return;
    }
    this.avatar = avatar;
    resolveState();
  }
}
