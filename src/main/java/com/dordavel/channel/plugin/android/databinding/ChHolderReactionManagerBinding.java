/*
 * Turns the reaction manager row layout into typed references to its avatar and name views.
 * `inflate` builds the tree and optionally attaches it to a parent before calling `bind`. `bind`
 * resolves both children by id and fails fast if either one is absent. The root is a
 * `ChLinearLayout`, returned by `getRoot()`.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderReactionManagerBinding implements ViewBinding {

  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final AvatarLayout chAvatarReactionManager;

  @NonNull
  public final ChTextView chTextReactionManagerName;

  private ChHolderReactionManagerBinding(@NonNull ChLinearLayout rootView,
      @NonNull AvatarLayout chAvatarReactionManager,
      @NonNull ChTextView chTextReactionManagerName) {
    this.rootView = rootView;
    this.chAvatarReactionManager = chAvatarReactionManager;
    this.chTextReactionManagerName = chTextReactionManagerName;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChHolderReactionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderReactionManagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done once with `addView` below.
    // With `attachToParent` true, a null parent makes `addView` throw.
    View root = inflater.inflate(R.layout.ch_holder_reaction_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChHolderReactionManagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // The avatar is checked first, so when both children are absent the error names
    // `R.id.ch_avatarReactionManager`.
    missingId: {
      id = R.id.ch_avatarReactionManager;
      AvatarLayout chAvatarReactionManager = (AvatarLayout) ViewBindings.findChildViewById(rootView, id);
      if (chAvatarReactionManager == null) {
        break missingId;
      }

      id = R.id.ch_textReactionManagerName;
      ChTextView chTextReactionManagerName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextReactionManagerName == null) {
        break missingId;
      }

      // Casting the root to `ChLinearLayout` throws `ClassCastException` if the layout's top
      // element is some other view type.
      return new ChHolderReactionManagerBinding((ChLinearLayout) rootView,
          chAvatarReactionManager, chTextReactionManagerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
