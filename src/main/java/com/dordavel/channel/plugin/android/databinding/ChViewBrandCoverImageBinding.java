/*
 * Binds the brand cover layout, whose ChConstraintLayout root holds a gradient background view and
 * a cover image. inflate builds the tree from R.layout.ch_view_brand_cover_image, and bind looks
 * up the two children. bind then reuses the root as the chLayoutBrandCover field, so getRoot and
 * that field return the same object.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChViewBrandCoverImageBinding implements ViewBinding {

  @NonNull
  private final ChConstraintLayout rootView;

  @NonNull
  public final ChView chBackgroundBrandCoverGradient;

  @NonNull
  public final ChImageView chImageBrandCoverImage;

  /**
   * The same instance as rootView, not a separate child view.
   */
  @NonNull
  public final ChConstraintLayout chLayoutBrandCover;

  private ChViewBrandCoverImageBinding(@NonNull ChConstraintLayout rootView,
      @NonNull ChView chBackgroundBrandCoverGradient,
      @NonNull ChImageView chImageBrandCoverImage,
      @NonNull ChConstraintLayout chLayoutBrandCover) {
    this.rootView = rootView;
    this.chBackgroundBrandCoverGradient = chBackgroundBrandCoverGradient;
    this.chImageBrandCoverImage = chImageBrandCoverImage;
    this.chLayoutBrandCover = chLayoutBrandCover;
  }

  @Override
  @NonNull
  public ChConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewBrandCoverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewBrandCoverImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ch_view_brand_cover_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewBrandCoverImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the cover layout at root level is not
      // looked up; it is taken from rootView once both children are found.
      id = R.id.ch_backgroundBrandCoverGradient;
      ChView chBackgroundBrandCoverGradient = ViewBindings.findChildViewById(rootView, id);
      if (chBackgroundBrandCoverGradient == null) {
        break missingId;
      }

      id = R.id.ch_imageBrandCoverImage;
      ChImageView chImageBrandCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (chImageBrandCoverImage == null) {
        break missingId;
      }

      // The root view doubles as the cover layout
      ChConstraintLayout chLayoutBrandCover = (ChConstraintLayout) rootView;

      // rootView is cast twice, for the root and for the cover field, so both refer to one
      // ChConstraintLayout; a root of another type throws ClassCastException.
      return new ChViewBrandCoverImageBinding((ChConstraintLayout) rootView,
          chBackgroundBrandCoverGradient, chImageBrandCoverImage, chLayoutBrandCover);
    }
    // Without the image, for example, id stays R.id.ch_imageBrandCoverImage and the message ends
    // with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
