/*
 * Binds the ch_plugin_layout_avatar layout, whose ChBorderLayout root contains one required
 * ChImageView. inflate creates the root and passes it to bind. bind finds the image by id, reuses
 * the root as chRootAvatarLayout and builds the instance. A missing image ends in a
 * NullPointerException naming its id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;

import io.channel.plugin.android.view.base.ChImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginLayoutAvatarBinding implements ViewBinding {
  @NonNull
  private final ChBorderLayout rootView;

  @NonNull
  public final ChImageView chImageAvatar;

  /**
   * Same object as rootView and getRoot(), filled by a cast in bind.
   */
  @NonNull
  public final ChBorderLayout chRootAvatarLayout;

  private ChPluginLayoutAvatarBinding(@NonNull ChBorderLayout rootView,
      @NonNull ChImageView chImageAvatar, @NonNull ChBorderLayout chRootAvatarLayout) {
    this.rootView = rootView;
    this.chImageAvatar = chImageAvatar;
    this.chRootAvatarLayout = chRootAvatarLayout;
  }

  @Override
  @NonNull
  public ChBorderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginLayoutAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginLayoutAvatarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, not by the inflater. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ch_plugin_layout_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginLayoutAvatarBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Only the image is searched for, so an early exit always leaves id at R.id.ch_imageAvatar.
    missingId: {
      id = R.id.ch_imageAvatar;
      ChImageView chImageAvatar = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chImageAvatar == null) {
        break missingId;
      }

      // Cast of the root itself, made after the image was found. A root of another type throws
      // ClassCastException here.
      ChBorderLayout chRootAvatarLayout = (ChBorderLayout) rootView;

      return new ChPluginLayoutAvatarBinding((ChBorderLayout) rootView, chImageAvatar,
          chRootAvatarLayout);
    }
    // The id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
