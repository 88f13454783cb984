package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.icon_button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * One row of an icon button sheet: an icon in the back color and a label in the content color.
 */
public class IconButtonView extends ChLinearLayout {

  private final ChImageView icon;
  private final ChTextView text;

  public IconButtonView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    int padding = (int) Utils.dpToPx(context, 16f);
    setPadding(padding, padding / 2, padding, padding / 2);
    int size = (int) Utils.dpToPx(context, 24f);
    icon = new ChImageView(context);
    addView(icon, new LayoutParams(size, size));
    text = new ChTextView(context);
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.setMarginStart(padding / 2);
    addView(text, textParams);
  }

  public void setData(int iconRes, String text, ColorSpec backColor, ColorSpec contentColor) {
    // The sheet's callers pass text colours (txt_black_darker, then darkest): the first colours the
    // icon, not the row, which keeps the sheet's white behind the label.
    icon.setImageResource(iconRes);
    icon.setImageTintList(ColorStateList.valueOf(getThemedColor(this, backColor)));
    this.text.setText(text);
    this.text.setTextColor(contentColor);
  }
}
