/*
 * Binds the ch_plugin_item_photo_picker layout, rooted at a ChRelativeLayout, to typed fields for
 * its SmoothCheckBox, ChImageView and duration ChTextView. Either inflate overload produces the
 * root and delegates to bind. bind resolves each child by id in a fixed order and constructs the
 * binding only after all of them are found. The root is exposed twice, through getRoot and through
 * chLayoutPhotoPicker, which hold the same object.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.external.smooth_checkbox.SmoothCheckBox;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChRelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginItemPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final ChRelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox chCheckboxPhotoPicker;

  @NonNull
  public final ChImageView chImagePhotoPicker;

  /**
   * Same object as getRoot(). bind fills it from a cast, not a lookup.
   */
  @NonNull
  public final ChRelativeLayout chLayoutPhotoPicker;

  @NonNull
  public final ChTextView chTextPhotoPickerItemDuration;

  private ChPluginItemPhotoPickerBinding(@NonNull ChRelativeLayout rootView,
      @NonNull SmoothCheckBox chCheckboxPhotoPicker, @NonNull ChImageView chImagePhotoPicker,
      @NonNull ChRelativeLayout chLayoutPhotoPicker,
      @NonNull ChTextView chTextPhotoPickerItemDuration) {
    this.rootView = rootView;
    this.chCheckboxPhotoPicker = chCheckboxPhotoPicker;
    this.chImagePhotoPicker = chImagePhotoPicker;
    this.chLayoutPhotoPicker = chLayoutPhotoPicker;
    this.chTextPhotoPickerItemDuration = chTextPhotoPickerItemDuration;
  }

  @Override
  @NonNull
  public ChRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginItemPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). No parent is involved, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginItemPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because false is passed. Attaching is done below only when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.ch_plugin_item_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginItemPhotoPickerBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Children are checked in the order checkbox, image, duration text. The first absent one is
    // the only one reported.
    missingId: {
      id = R.id.ch_checkboxPhotoPicker;
      SmoothCheckBox chCheckboxPhotoPicker = (SmoothCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (chCheckboxPhotoPicker == null) {
        break missingId;
      }

      id = R.id.ch_imagePhotoPicker;
      ChImageView chImagePhotoPicker = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chImagePhotoPicker == null) {
        break missingId;
      }

      // No id lookup happens here, so this step cannot trigger the missing-view path. A root of
      // another type throws ClassCastException instead.
      ChRelativeLayout chLayoutPhotoPicker = (ChRelativeLayout) rootView;

      id = R.id.ch_textPhotoPickerItemDuration;
      ChTextView chTextPhotoPickerItemDuration = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextPhotoPickerItemDuration == null) {
        break missingId;
      }

      return new ChPluginItemPhotoPickerBinding((ChRelativeLayout) rootView,
          chCheckboxPhotoPicker, chImagePhotoPicker, chLayoutPhotoPicker,
          chTextPhotoPickerItemDuration);
    }
    // Reached only through a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
