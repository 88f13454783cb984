/*
 * A support-bot answer button parses the button's text with MessageParserUtils, flattens it to a
 * plain string to show, and reports its position to the form listener when tapped. setDefaultTheme
 * gives it a white, bordered look with dark text.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnFormContentActionListener;
import com.dordavel.channel.plugin.android.model.rest.SupportBotButton;
import com.dordavel.channel.plugin.android.view.button.LinkButton;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.util.MessageParserUtils;

/**
 * One answer button of a support-bot message; a tap reports its index in the message's buttons.
 */
public class SupportBotButtonView extends LinkButton {

  public SupportBotButtonView(
    @NonNull Context context,
    SupportBotButton button,
    int index,
    OnFormContentActionListener listener
  ) {
    super(context);
    setText(MessageParserUtils.parseText(button.getText()).toString());
    // The index is captured when the button is built, so a tap reports that position; a null
    // listener makes the tap throw.
    setOnClickListener(view -> listener.onActionButtonClick(index));
  }

  @Override
  public void setDefaultTheme() {
    setBackColor(new ColorSpec.Semantic(R.color.ch_bg_white_normal));
    setBorderColor(new ColorSpec.Semantic(R.color.ch_bdr_black_light));
    setTextColor(new ColorSpec.Semantic(R.color.ch_txt_black_darkest));
    setTextPadding(12, 8);
  }
}
