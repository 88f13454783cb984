/*
 * Text field that reports edits to an EditTextChangedListener and keeps its hint in the selected
 * language. onTextChanged forwards the text unless the block flag is set, and setTextWithBlock
 * uses that flag to change text without reporting it. While the view is attached, a language
 * binding from SettingsSelector resets the hint from hintTextKey; the binding is released on
 * detach.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.lang.StringUtils;
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener;

import io.channel.plugin.android.view.base.ChEditText;

public class WatchedEditText extends ChEditText {

  private Context context;
  private EditTextChangedListener listener;
  /**
   * While true, onTextChanged stops calling the listener; invokeTextChange ignores this flag.
   */
  private boolean block = false;
  /**
   * Resource key looked up by name through ResUtils rather than by resource id; while it is null
   * the hint is left alone.
   */
  private String hintTextKey;
  private Button button;

  private Binder binder;

  public WatchedEditText(Context context) {
    super(context);
    this.init(context, null);
  }

  public WatchedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public WatchedEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  @Initializer
  private void init(Context context, AttributeSet attrs) {
    this.context = context;

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelCustomView);
      try {
        this.hintTextKey = a.getString(R.styleable.ChannelCustomView_ch_text_hint_key);
      } finally {
        a.recycle();
      }
    }
  }

  private void setButtonStyle(String text) {
    if (this.button != null) {
      // The button is enabled only when the text, after StringUtils.stripEnd, is not empty; with
      // no button this does nothing.
      boolean isEmptyText = "".equals(StringUtils.stripEnd(text, null));
      this.button.setEnabled(!isEmptyText);
    }
  }

  public String getString() {
    Editable editable = this.getText();
    // A null editable reads as an empty string, so callers and isEmpty never see null.
    return editable != null ? editable.toString() : "";
  }

  public void invokeTextChange() {
    if (this.listener != null) {
      this.listener.onWatchedTextChanged(this.getString());
    }
  }

  public boolean isEmpty() {
    return TextUtils.isEmpty(this.getString());
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Edit mode, as in layout previews, skips the language binding.
    if (!this.isInEditMode()) {
      this.binder = SettingsSelector.bindLanguage(language -> {
        if (this.context != null && this.hintTextKey != null) {
          this.setHint(ResUtils.getString(this.context, this.hintTextKey));
        }
      });
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops hint updates while the view is off screen; the next attach binds again.
    if (this.binder != null) this.binder.unbind();
  }

  @Override
  public void onSelectionChanged(int start, int end) {
    super.onSelectionChanged(start, end);
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);

    if (this.listener != null && !this.block) {
      this.listener.onWatchedTextChanged(text.toString());
    }
    // Button state is updated even while listener calls are blocked.
    this.setButtonStyle(text.toString());
  }

  public void setBlock(boolean block) {
    this.block = block;
  }

  public void setHintTextKey(String id) {
    this.hintTextKey = id;
    // Before attach, the hint is not set here; the binding callback created in onAttachedToWindow
    // reads this field instead.
    if (!this.isInEditMode() && id != null && this.isAttachedToWindow()) {
      this.setHint(ResUtils.getString(this.context, id));
    }
  }

  public void setTextWithBlock(String text) {
    // block is not reset here, so later edits also go unreported until setBlock(false) is called.
    this.block = true;
    this.setText(text);
  }

  public void setWatchedTextChangedListener(EditTextChangedListener l) {
    this.listener = l;
    // A newly set listener immediately receives the current text, even while block is set.
    this.invokeTextChange();
  }
}
