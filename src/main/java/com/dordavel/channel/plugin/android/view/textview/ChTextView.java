/*
 * Text view that can show a localised string by key and follow language changes while on screen.
 * setTextKey sets the text at once and remembers the key. Attaching binds to language updates that
 * re-read that key, and detaching unbinds. The TextSpec and ColorSpec setters resolve to a plain
 * string or color first.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.model.text.TextSpec;
import io.channel.plugin.android.view.base.ChannelThemedView;

/**
 * A text view whose text can be a translation key or a TextSpec and whose color can be a ColorSpec.
 */
public class ChTextView extends AppCompatTextView implements ChannelThemedView {

  private String textKey;
  private Binder languageBinder;

  public ChTextView(@NonNull Context context) {
    super(context);
  }

  public ChTextView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // The key is read in the current language (SettingsStore), and again whenever it changes while attached
  public void setTextKey(String key) {
    this.textKey = key;
    setText(ResUtils.getString(getContext(), key));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The binding is made only here, when a key is set; isInEditMode skips it in layout previews.
    if (textKey != null && !isInEditMode()) {
      // Each language change re-reads the same key in the new language.
      languageBinder = SettingsSelector.bindLanguage(language -> setText(ResUtils.getString(getContext(), language, textKey)));
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (languageBinder != null) {
      languageBinder.unbind();
      // Cleared so the next detach has no old binding to unbind.
      languageBinder = null;
    }
  }

  public void setTextSpec(TextSpec textSpec) {
    // textSpec must be non-null, since getText is called on it.
    setText(textSpec.getText(getContext()));
  }

  public void setTextColor(ColorSpec colorSpec) {
    // Resolves the ColorSpec for this view and passes the int to TextView's own setTextColor.
    setTextColor(getThemedColor(this, colorSpec));
  }
}
