/*
 * Frame view that inflates one layout holding a global navigation bar, a content container, a
 * margin view and a progress indicator with an optional label. The binding comes from initBinding,
 * and the other methods reach child views through it. Callers get the bar through getNavigation,
 * put their screen into the container with setContentView, toggle the margin with setFloating and
 * show or hide progress.
 */
package com.dordavel.channel.plugin.android.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.databinding.ChViewActivityFrameBinding;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.viewbinding.JavaBaseView;

public class ActivityFrameView extends JavaBaseView<ChViewActivityFrameBinding> {
  public ActivityFrameView(@NonNull Context context) {
    super(context);
  }

  public ActivityFrameView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ActivityFrameView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @NonNull
  @Override
  public ChViewActivityFrameBinding initBinding() {
    // Passing true attaches the inflated layout to this view, so every binding view sits inside
    // this frame.
    return ChViewActivityFrameBinding.inflate(LayoutInflater.from(getContext()), this, true);
  }

  public GlobalNavigation getNavigation() {
    return binding.chViewActivityFrameGlobalNavigation;
  }

  public void setContentView(View view) {
    // addView appends, so a second call stacks another view in the container instead of replacing
    // the first.
    binding.chLayoutActivityFrameContent.addView(view);
  }

  public void setFloating(boolean floating) {
    // Floating hides the margin view; non-floating shows it.
    Views.setVisibility(binding.chLayoutActivityFrameContentMargin, !floating);
  }

  public void showProgress(String text) {
    Views.setVisibility(binding.chProgressActivityFrameShowContent, true);
    // A null text hides the label while the progress view still shows.
    Views.setVisibility(binding.chTextActivityFrameShowContent, text != null);
    binding.chTextActivityFrameShowContent.setText(text);
  }

  public void hideProgress() {
    Views.setVisibility(binding.chProgressActivityFrameShowContent, false);
  }
}
