/*
 * Binds the ch_plugin_layout_channel_view layout: a FrameLayout root holding a ChannelLauncherView
 * and a PopupContainerView. inflate produces the root and passes it to bind. bind requires both
 * children by id, launcher first, and builds the instance only when both exist. Among these
 * bindings it is the only one whose root type is the platform's FrameLayout, so getRoot returns
 * that type.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.ChannelLauncherView;
import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.presentation.feature.popup.view.PopupContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginLayoutChannelViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChannelLauncherView chViewLauncher;

  @NonNull
  public final PopupContainerView chViewPopupContainer;

  private ChPluginLayoutChannelViewBinding(@NonNull FrameLayout rootView,
      @NonNull ChannelLauncherView chViewLauncher,
      @NonNull PopupContainerView chViewPopupContainer) {
    this.rootView = rootView;
    this.chViewLauncher = chViewLauncher;
    this.chViewPopupContainer = chViewPopupContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginLayoutChannelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so no parent is used and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginLayoutChannelViewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater only reads parent for layout params, because false is passed. Adding to parent
    // happens below, and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.ch_plugin_layout_channel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginLayoutChannelViewBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // The launcher is checked before the popup container. If both are absent, only the launcher id
    // is reported.
    missingId: {
      id = R.id.ch_viewLauncher;
      ChannelLauncherView chViewLauncher = (ChannelLauncherView) ViewBindings.findChildViewById(rootView, id);
      if (chViewLauncher == null) {
        break missingId;
      }

      id = R.id.ch_viewPopupContainer;
      PopupContainerView chViewPopupContainer = (PopupContainerView) ViewBindings.findChildViewById(rootView, id);
      if (chViewPopupContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which any FrameLayout or subclass passes. Any other type
      // throws ClassCastException.
      return new ChPluginLayoutChannelViewBinding((FrameLayout) rootView, chViewLauncher,
          chViewPopupContainer);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
