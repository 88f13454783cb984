/*
 * Binds the ch_plugin_item_photo_album layout: a ChFrameLayout root holding one required
 * PhotoView. inflate creates the root and passes it to bind. bind looks the PhotoView up by id and
 * builds the instance only when it is found, so chImagePhotoAlbumPhotoView is never null on a
 * returned binding.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.external.photoview.PhotoView;

import io.channel.plugin.android.view.base.ChFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginItemPhotoAlbumBinding implements ViewBinding {
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final PhotoView chImagePhotoAlbumPhotoView;

  private ChPluginItemPhotoAlbumBinding(@NonNull ChFrameLayout rootView,
      @NonNull PhotoView chImagePhotoAlbumPhotoView) {
    this.rootView = rootView;
    this.chImagePhotoAlbumPhotoView = chImagePhotoAlbumPhotoView;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginItemPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginItemPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens below, and
    // only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ch_plugin_item_photo_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginItemPhotoAlbumBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // There is only one lookup, so an early exit always leaves id at
    // R.id.ch_imagePhotoAlbumPhotoView.
    missingId: {
      id = R.id.ch_imagePhotoAlbumPhotoView;
      PhotoView chImagePhotoAlbumPhotoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (chImagePhotoAlbumPhotoView == null) {
        break missingId;
      }

      // The root is cast only after the child is found. A root that is not a ChFrameLayout throws
      // ClassCastException here.
      return new ChPluginItemPhotoAlbumBinding((ChFrameLayout) rootView,
          chImagePhotoAlbumPhotoView);
    }
    // The numeric id becomes its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
