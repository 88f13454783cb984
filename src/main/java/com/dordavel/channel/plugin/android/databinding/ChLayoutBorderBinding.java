/*
 * Turns the border layout into typed references to its two card views and its `ChFrameLayout`
 * root. `inflate` creates the tree, optionally attaches it, and passes it to `bind`. `bind` looks
 * up both cards by id and takes the root by a direct cast. The binding is built only if both cards
 * exist.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChLayoutBorderBinding implements ViewBinding {

  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final ChCardView chCardBorderLayoutBack;

  @NonNull
  public final ChCardView chCardBorderLayoutContent;

  /**
   * Same object as the private root; `bind` assigns the cast root to both.
   */
  @NonNull
  public final ChFrameLayout chRootBorderLayout;

  private ChLayoutBorderBinding(@NonNull ChFrameLayout rootView,
      @NonNull ChCardView chCardBorderLayoutBack,
      @NonNull ChCardView chCardBorderLayoutContent,
      @NonNull ChFrameLayout chRootBorderLayout) {
    this.rootView = rootView;
    this.chCardBorderLayoutBack = chCardBorderLayoutBack;
    this.chCardBorderLayoutContent = chCardBorderLayoutContent;
    this.chRootBorderLayout = chRootBorderLayout;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChLayoutBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChLayoutBorderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching happens through
    // `addView`, which needs a non-null parent whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.ch_layout_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChLayoutBorderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // If the back card is missing, the block exits at once, so the error names
    // `ch_cardBorderLayoutBack` even when the content card is also absent.
    missingId: {
      id = R.id.ch_cardBorderLayoutBack;
      ChCardView chCardBorderLayoutBack = (ChCardView) ViewBindings.findChildViewById(rootView, id);
      if (chCardBorderLayoutBack == null) {
        break missingId;
      }

      id = R.id.ch_cardBorderLayoutContent;
      ChCardView chCardBorderLayoutContent = (ChCardView) ViewBindings.findChildViewById(rootView, id);
      if (chCardBorderLayoutContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a `ChFrameLayout` throws
      // `ClassCastException` here.
      ChFrameLayout chRootBorderLayout = (ChFrameLayout) rootView;

      return new ChLayoutBorderBinding((ChFrameLayout) rootView, chCardBorderLayoutBack,
          chCardBorderLayoutContent, chRootBorderLayout);
    }
    // Runs only after a break, when `id` names the card that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
