/*
 * Binds the socket error toast layout, whose root is a ChLinearLayout, to its one required child,
 * the refresh image. The inflate overloads build the tree from
 * R.layout.ch_plugin_view_socket_error_toast and pass it to bind, which throws if the refresh view
 * is absent.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginViewSocketErrorToastBinding implements ViewBinding {

  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final ChImageView chButtonSocketErrorToastRefresh;

  private ChPluginViewSocketErrorToastBinding(@NonNull ChLinearLayout rootView,
      @NonNull ChImageView chButtonSocketErrorToastRefresh) {
    this.rootView = rootView;
    this.chButtonSocketErrorToastRefresh = chButtonSocketErrorToastRefresh;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginViewSocketErrorToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginViewSocketErrorToastBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent needs a non-null parent, because the view is added with parent.addView after
    // inflating with attachToRoot false.
    View root = inflater.inflate(R.layout.ch_plugin_view_socket_error_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginViewSocketErrorToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup covers only the root's descendants, so the refresh image must sit below the
      // root and cannot be the root.
      id = R.id.ch_buttonSocketErrorToastRefresh;
      ChImageView chButtonSocketErrorToastRefresh = ViewBindings.findChildViewById(rootView, id);
      if (chButtonSocketErrorToastRefresh == null) {
        break missingId;
      }

      return new ChPluginViewSocketErrorToastBinding((ChLinearLayout) rootView,
          chButtonSocketErrorToastRefresh);
    }
    // Reached only through the break above, so id still holds the refresh button id that the
    // message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
