/*
 * Binds the ch_plugin_item_message_unread_divider layout, which has no child views to look up, so
 * the binding holds only its ChLinearLayout root. inflate builds the view and hands it to bind,
 * which just checks it for null and casts it.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ChPluginItemMessageUnreadDividerBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  private ChPluginItemMessageUnreadDividerBinding(@NonNull ChLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginItemMessageUnreadDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginItemMessageUnreadDividerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches by hand afterwards. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ch_plugin_item_message_unread_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginItemMessageUnreadDividerBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard. Without it a null root would pass the
    // cast and yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new ChPluginItemMessageUnreadDividerBinding((ChLinearLayout) rootView);
  }
}
