package com.dordavel.channel.plugin.android.view.toggle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChannelThemedView;

/**
 * A switch whose label follows the current language through textKey. Its listener learns whether a
 * change came from the user.
 */
public final class ChToggleView extends SwitchCompat implements ChannelThemedView {

  /** Callback when value is changed. */
  public interface OnCheckedValueChangedListener {

    /**
     * Called when the checked state of a {@link android.widget.CompoundButton} has changed.
     *
     * @param buttonView The owner of the state listener
     * @param isChecked  The new checked state of compoundButton
     * @param isUser     true when check status is change by user
     */
    void onCheckValueChanged(ChToggleView buttonView, boolean isChecked, boolean isUser);
  }

  private String textKey;
  private Binder binder;
  private OnCheckedValueChangedListener listener;

  /**
   * This is true by default, so taps and every change not made through setChecked(boolean,
   * boolean) report as user actions.
   */
  private boolean isInUserAction = true;

  public ChToggleView(Context context) {
    super(context);

    init(null);
  }

  public ChToggleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(attrs);
  }

  public ChToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(attrs);
  }

  @Initializer
  private void init(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChToggleView);
      try {
        textKey = a.getString(R.styleable.ChToggleView_ch_toggle_textKey);

      } finally {
        // Recycling in finally returns the TypedArray even if reading the key throws.
        a.recycle();
      }

      ColorStateList textColor = getThemedStateColorList(this, attrs, android.R.attr.textColor);
      if (textColor != null) setTextColor(textColor);

      ColorStateList trackTint = getThemedStateColorList(this, attrs, androidx.appcompat.R.attr.trackTint);
      if (trackTint != null) setTrackTintList(trackTint);

      // Blank on/off texts keep the editor preview free of switch labels.
      if (this.isInEditMode()) {
        this.setTextOn("");
        this.setTextOff("");
      }
    }

    // This is registered on super, so the public override below cannot replace it. Outside
    // listeners are only stored in the listener field, and this one relays to them.
    super.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (listener != null) listener.onCheckValueChanged(this, isChecked, this.isInUserAction);
    });
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      // Each attach binds once and each detach unbinds, so the label is re-resolved whenever the
      // language changes while attached.
      this.binder = SettingsSelector.bindLanguage(language -> {
        setTextKey(language, textKey);
      });
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (binder != null) {
      binder.unbind();
      binder = null;
    }
  }

  /** Deprecated: Use {@link #setBackgroundColor(ColorSpec)} instead for dynamic color. */
  @Deprecated
  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
  }

  /** Sets background color resolved for the current theme. */
  public void setBackgroundColor(ColorSpec color) {
    super.setBackgroundColor(getThemedColor(this, color));
  }

  /**
   * The flag is restored right after, so only the callback raised inside super.setChecked sees
   * isUser false. If the state is unchanged, no callback fires.
   */
  public void setChecked(boolean checked, boolean isUser) {
    isInUserAction = isUser;
    super.setChecked(checked);
    isInUserAction = true;
  }

  /** Wraps a plain listener; the user-action flag is not passed on. */
  @Override
  public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
    // Only one listener is held; this replaces one set through setOnCheckedValueChangedListener,
    // and the reverse holds too.
    if (listener == null)
      this.listener = null;
    else
      this.listener = (buttonView, isChecked, isUser) ->
          listener.onCheckedChanged(buttonView, isChecked);
  }

  public void setOnCheckedValueChangedListener(final OnCheckedValueChangedListener listener) {
    this.listener = listener;
  }

  /** Deprecated: Use {@link #setTextColor(ColorSpec)} instead for dynamic color. */
  @Deprecated
  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
  }

  /** Sets text color resolved for the current theme. */
  public void setTextColor(ColorSpec color) {
    super.setTextColor(getThemedColor(this, color));
  }

  /**
   * A null key sets null text, clearing the label.
   */
  private void setTextKey(Language lang, String key) {
    String text = null;
    if (key != null) text = ResUtils.getString(getContext(), lang, key);
    setText(text);
  }
}
