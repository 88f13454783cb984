/*
 * The frame layout keeps a BinderCollection that binders join through this controller.
 * onDetachedFromWindow unbinds them after the framework's own detach work.
 */
package com.dordavel.channel.plugin.android.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.bind.BinderCollection;
import com.dordavel.channel.plugin.android.bind.BinderController;

import io.channel.plugin.android.view.base.ChFrameLayout;

/**
 * A view that owns its bindings and releases all of them when it leaves the window.
 */
public class DisposableView extends ChFrameLayout implements BinderController {

  private final BinderCollection binderCollection = new BinderCollection();

  public DisposableView(@NonNull Context context) {
    super(context);
  }

  public DisposableView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DisposableView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @NonNull
  @Override
  public BinderCollection getBinderCollection() {
    return binderCollection;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Every binding is dropped on detach, so a view that is attached again starts with none and
    // has to bind again.
    unbindAll();
  }
}
