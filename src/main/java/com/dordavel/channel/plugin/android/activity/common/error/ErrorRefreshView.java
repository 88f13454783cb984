/*
 * Error screen with a refresh button that forwards each tap to whichever
 * OnErrorRefreshClickListener is currently set, and does nothing when none is set.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.databinding.ChPluginLayoutErrorRefreshBinding;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.viewbinding.JavaBaseView;

public class ErrorRefreshView
    extends JavaBaseView<ChPluginLayoutErrorRefreshBinding>
    implements ErrorRefreshContentView {

  private OnErrorRefreshClickListener listener;

  public ErrorRefreshView(Context context) {
    super(context);

    init(context);
  }

  public ErrorRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init(context);
  }

  public ErrorRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context);
  }

  /**
   * Inflates the layout and attaches it straight into this view, so the binding's button is
   * already part of the hierarchy.
   */
  @NonNull
  @Override
  public ChPluginLayoutErrorRefreshBinding initBinding() {
    return ChPluginLayoutErrorRefreshBinding.inflate(
        LayoutInflater.from(getContext()),this,true);
  }

  /**
   * Uses binding right after the super constructor returns, so it relies on the base class having
   * created it. The listener field is read at click time, so setting it later, or to null, takes
   * effect without rewiring the button.
   */
  @Initializer
  private void init(Context context) {
    binding.chButtonErrorRefresh.setOnClickListener((v) -> {
      if (listener != null) {
        listener.onRefreshClick();
      }
    });
  }

  @Override
  public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
    this.listener = listener;
  }
}
