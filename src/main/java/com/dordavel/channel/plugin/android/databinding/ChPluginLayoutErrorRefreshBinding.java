/*
 * Binds the ch_plugin_layout_error_refresh layout, a ChLinearLayout root containing one required
 * RefreshButton. inflate creates the root and delegates to bind. bind finds the button by id and
 * builds the instance only then, so chButtonErrorRefresh is never null on a returned binding.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.button.RefreshButton;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginLayoutErrorRefreshBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final RefreshButton chButtonErrorRefresh;

  private ChPluginLayoutErrorRefreshBinding(@NonNull ChLinearLayout rootView,
      @NonNull RefreshButton chButtonErrorRefresh) {
    this.rootView = rootView;
    this.chButtonErrorRefresh = chButtonErrorRefresh;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginLayoutErrorRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginLayoutErrorRefreshBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because false is passed. Attaching is done below on request, and a
    // null parent then fails at addView.
    View root = inflater.inflate(R.layout.ch_plugin_layout_error_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginLayoutErrorRefreshBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // With one lookup, an early exit always leaves id at R.id.ch_buttonErrorRefresh.
    missingId: {
      id = R.id.ch_buttonErrorRefresh;
      RefreshButton chButtonErrorRefresh = (RefreshButton) ViewBindings.findChildViewById(rootView, id);
      if (chButtonErrorRefresh == null) {
        break missingId;
      }

      // The root is cast only after the button is found. A root that is not a ChLinearLayout
      // throws ClassCastException.
      return new ChPluginLayoutErrorRefreshBinding((ChLinearLayout) rootView,
          chButtonErrorRefresh);
    }
    // The id becomes its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
