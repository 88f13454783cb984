/*
 * Wraps the loading layout, whose root is a `ShimmerFrameLayout`, and exposes only that root.
 * `inflate` builds the tree and may attach it to a parent before `bind` wraps it. No child views
 * are looked up.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.libs.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ChPluginActivityChatLoadingBinding implements ViewBinding {

  @NonNull
  private final ShimmerFrameLayout rootView;

  private ChPluginActivityChatLoadingBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginActivityChatLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginActivityChatLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With `attachToParent` true, `parent` must be non-null for `addView`.
    View root = inflater.inflate(R.layout.ch_plugin_activity_chat_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginActivityChatLoadingBinding bind(@NonNull View rootView) {
    // `bind` checks for null explicitly, despite the annotation, so a null root fails with a
    // `NullPointerException` whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a `ShimmerFrameLayout` throws `ClassCastException` here.
    return new ChPluginActivityChatLoadingBinding((ShimmerFrameLayout) rootView);
  }
}
