/*
 * Typed holder for the ch_ayp_player_menu layout, exposing its root twice, as rootView and
 * chMenuRoot, plus its recycler view. bind requires ch_recycler_view among the root's descendants
 * and otherwise throws a NullPointerException naming the missing id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChAypPlayerMenuBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  /**
   * The same object as getRoot(); it is never looked up by id.
   */
  @NonNull
  public final ChLinearLayout chMenuRoot;

  @NonNull
  public final ChRecyclerView chRecyclerView;

  private ChAypPlayerMenuBinding(@NonNull ChLinearLayout rootView,
      @NonNull ChLinearLayout chMenuRoot, @NonNull ChRecyclerView chRecyclerView) {
    this.rootView = rootView;
    this.chMenuRoot = chMenuRoot;
    this.chRecyclerView = chRecyclerView;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChAypPlayerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChAypPlayerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.ch_ayp_player_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChAypPlayerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ch_recycler_view;
      ChRecyclerView chRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chRecyclerView == null) {
        break missingId;
      }

      // The root fills both root parameters, because the child search skips rootView and cannot
      // return the root itself.
      return new ChAypPlayerMenuBinding((ChLinearLayout) rootView, (ChLinearLayout) rootView,
          chRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
