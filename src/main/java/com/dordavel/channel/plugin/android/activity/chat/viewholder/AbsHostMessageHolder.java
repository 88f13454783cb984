/*
 * Base holder for messages from the host side, arranging the author name, avatar, an optional
 * form, support bot buttons and a translation guide around the bubble. bind resolves the author's
 * profile and uses the render options to decide whether the name and avatar show. The stored
 * profile backs avatar taps, which subclasses handle in onAvatarClick. The holder acts as the
 * form's listener and is passed to each support bot button it creates. setForm and
 * setSupportBotButtons are separate calls from bind, so each part of the row is refreshed on its
 * own.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnFormContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageRenderOptions;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HostMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.SupportBotButtonView;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.UserMessageTextView;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.SupportBotButton;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.layout.ChEndFlowLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.com.annimon.stream.Optional;

import io.channel.plugin.android.feature.chat.enumerate.FormState;
import io.channel.plugin.android.feature.chat.enumerate.TimeVisibility;
import io.channel.plugin.android.model.entity.Form;
import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.selector.ProfileSelector;
import io.channel.plugin.android.util.MessageParserUtils;
import io.channel.plugin.android.view.form.FormContainerView;

import java.util.List;
import java.util.Map;

public abstract class AbsHostMessageHolder extends BaseMessageHolder<HostMessageTextView>
  implements OnFormContentActionListener {

  private AvatarLayout avatarHostMessage;
  private ChTextView textHostName;
  private ChEndFlowLayout layoutActionButtons;
  private UserMessageTextView textSupportBot;
  private FormContainerView formContainerView;

  /**
   * The profile from the last full bind. It is null before the first bind or when the author
   * cannot be resolved, and avatar taps are ignored while it is null.
   */
  private ProfileEntity profile = null;
  private ChTextView textTranslateGuide;

  public AbsHostMessageHolder(
    @NonNull View itemView,
    @Nullable OnBaseMessageActionListener listener
  ) {
    super(itemView, listener);

    avatarHostMessage = itemView.findViewById(R.id.ch_avatarMessageHolder);
    avatarHostMessage.setOnClickListener(view -> {
      if (profile != null) onAvatarClick(profile);
    });

    textHostName = itemView.findViewById(R.id.ch_textMessageHolderName);
    layoutActionButtons = itemView.findViewById(R.id.ch_layoutMessageContentActionButtons);

    textSupportBot = itemView.findViewById(R.id.ch_textMessageSupportBot);
    // This user-style bubble echoes the chosen support bot button back as if the user had sent it.
    textSupportBot.initViews();

    formContainerView = (FormContainerView) itemView.findViewById(R.id.ch_formHostMessage);
    formContainerView.setListener(this);
    textTranslateGuide = itemView.findViewById(R.id.ch_textHostMessageTranslateGuide);
  }

  public static View getItemView(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext())
      .inflate(R.layout.ch_holder_host_message, parent, false);
  }

  /**
   * Declared final so the order stays fixed: the base bind refreshes the time and tail first. When
   * reuseDifferentRange is true, only that part runs, and the name, avatar and stored profile keep
   * their previous values.
   */
  public final void bind(Message message, Long pCreatedAt, MessageRenderOptions options, boolean reuseDifferentRange) {
    super.bind(pCreatedAt, options, reuseDifferentRange);
    if (reuseDifferentRange) return;

    ProfileEntity profile = ProfileSelector.getMessageAuthorProfile(message);
    this.profile = profile;

    // The name appears only at the head of a context group and the avatar only at its tail. The
    // avatar is hidden with INVISIBLE rather than GONE, so it keeps its space and the bubbles in
    // the group keep the same indent.
    if (options.isHeadOfContext() && profile != null) {
      if (textHostName != null) {
        textHostName.setVisibility(View.VISIBLE);
        textHostName.setText(Optional.ofNullable(profile)
          .map(ProfileEntity::getName)
          .orElse(null));
      }
    } else {
      if (textHostName != null) {
        textHostName.setVisibility(View.GONE);
      }
    }

    if (options.isTailOfContext() && profile != null) {
      if (avatarHostMessage != null) {
        avatarHostMessage.setVisibility(View.VISIBLE);
        avatarHostMessage.set(profile);
      }
    } else {
      if (avatarHostMessage != null) avatarHostMessage.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Both hides and empties the container, so stale fields never flash back when the container is
   * shown again.
   */
  public void clearForm() {
    formContainerView.setVisibility(View.GONE);
    formContainerView.clear();
  }

  public abstract void onAvatarClick(@NonNull ProfileEntity profile);

  @Override
  public void onRecycled() {
    super.onRecycled();

    if (avatarHostMessage != null) {
      avatarHostMessage.clear();
    }
    if (formContainerView != null) {
      formContainerView.clear();
    }
  }

  public void setForm(
    String messageId,
    @Nullable Form form,
    Map<Integer, Object> values,
    Map<Integer, String> errors,
    FormState formState,
    boolean scrollIntoView
  ) {
    // A null form is treated as "no form" and clears the container. A non-null form shows the
    // container and fills it with the given values, errors and state.
    if (form != null) {
      formContainerView.setVisibility(View.VISIBLE);
      formContainerView.setForm(messageId, form, values, errors, formState, scrollIntoView);
    } else {
      clearForm();
    }
  }

  /**
   * Three cases. When confirmed, everything is hidden. With no chosen index, there is one button
   * per entry; for example, three buttons give views with indices 0, 1 and 2, and the echo bubble
   * is hidden. With a chosen index in range, such as 1, the buttons are hidden and the bubble
   * shows the parsed text of button 1. An out-of-range index, such as 5, hides both.
   */
  public void setSupportBotButtons(@Nullable List<SupportBotButton> buttons, @Nullable Integer buttonIdx, boolean isConfirmed) {
    // Existing buttons are removed before every branch, so a recycled holder never stacks buttons
    // from a previous message.
    layoutActionButtons.removeAllViews();

    if (isConfirmed) {
      layoutActionButtons.setVisibility(View.GONE);
      textSupportBot.setVisibility(View.GONE);
      return;
    }

    if (buttonIdx == null) {
      if (buttons != null && !buttons.isEmpty()) {
        layoutActionButtons.setVisibility(View.VISIBLE);
        textSupportBot.setVisibility(View.GONE);

        for (int i = 0; i < buttons.size(); i++) {
          layoutActionButtons.addView(new SupportBotButtonView(
            this.context, buttons.get(i), i, this
          ));
        }
        return;
      } else {
        layoutActionButtons.setVisibility(View.GONE);
      }
    }

    else {
      layoutActionButtons.setVisibility(View.GONE);

      if (buttons != null && buttonIdx >= 0 && buttonIdx < buttons.size()) {
        textSupportBot.setVisibility(View.VISIBLE);
        // The echo bubble gets fixed render options with time hidden, independent of the row's own
        // options.
        textSupportBot.setBubbleStyle(new MessageRenderOptions(true, true, false, false, TimeVisibility.HIDDEN_ALWAYS));
        textSupportBot.setText(Optional.ofNullable(buttons.get(buttonIdx))
          .map(SupportBotButton::getText)
          .map(text -> MessageParserUtils.parseText(text).toString())
          .orElse(null));
        return;
      }
    }

    // Reached when there is no chosen index and the list is empty or null, or when the index is
    // out of range.
    textSupportBot.setVisibility(View.GONE);
  }

  public void setTranslateGuide(boolean isVisible) {
    Views.setVisibility(textTranslateGuide, isVisible);
  }
}
