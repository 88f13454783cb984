/*
 * Shows a date label at full opacity and then fades it out. Each show call formats the given epoch
 * value in the language held in settings and restarts the fade, and the view is left transparent
 * when the fade ends.
 */
package com.dordavel.channel.plugin.android.view.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChFrameLayout;

public class DateToastView extends ChFrameLayout {
  private ChTextView dateToast;

  public DateToastView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public DateToastView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public DateToastView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(Context context) {
    // With attachToRoot true, inflate returns this frame itself, so the label is looked up among
    // the newly added children.
    View view = LayoutInflater.from(context).inflate(R.layout.ch_view_date_toast, this, true);
    dateToast = view.findViewById(R.id.ch_textDateToast);
  }

  public void show(Long date) {
    // A null date leaves the current text and any running fade untouched.
    if (date == null) return;

    if (dateToast != null) {
      dateToast.setText(TimeUtils.formatTranslatedDate(date, SettingsStore.get().language.get()));
      // Drops a fade still pending from an earlier call, so a new date gets the full 1500 ms hold
      // again.
      clearAnimation();
      setVisibility(VISIBLE);
      Animation anim= new AlphaAnimation(1.0f, 0.0f);
      anim.setInterpolator(new LinearInterpolator());
      anim.setStartOffset(1500);
      anim.setDuration(200);
      // Keeps the end alpha of 0 after the 200 ms fade, so the view stays invisible although its
      // visibility is still VISIBLE; the next show call clears this.
      anim.setFillAfter(true);
      setAnimation(anim);
    }
  }
}
