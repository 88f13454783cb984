/*
 * Binds the views of the ch_plugin_item_message_typing layout: a ChLinearLayout root, three
 * AvatarLayout children, a ChImageView and a ChTextView, each exposed as a final field. Both
 * inflate overloads create the root and pass it to bind. bind finds each required child by id and
 * calls the private constructor only once all of them are found, so every field on a returned
 * binding is non-null. A child that cannot be found stops binding with a NullPointerException that
 * names that id's resource.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginItemMessageTypingBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final AvatarLayout chAvatarFirst;

  @NonNull
  public final AvatarLayout chAvatarSecond;

  @NonNull
  public final AvatarLayout chAvatarThird;

  @NonNull
  public final ChImageView chImageTypingIndicator;

  /**
   * Same object as rootView. bind fills it by casting the root rather than searching by id, so
   * this entry can never be the one reported as missing.
   */
  @NonNull
  public final ChLinearLayout chLayoutTypingRoot;

  @NonNull
  public final ChTextView chTextPersonCount;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ChPluginItemMessageTypingBinding(@NonNull ChLinearLayout rootView,
      @NonNull AvatarLayout chAvatarFirst, @NonNull AvatarLayout chAvatarSecond,
      @NonNull AvatarLayout chAvatarThird, @NonNull ChImageView chImageTypingIndicator,
      @NonNull ChLinearLayout chLayoutTypingRoot, @NonNull ChTextView chTextPersonCount) {
    this.rootView = rootView;
    this.chAvatarFirst = chAvatarFirst;
    this.chAvatarSecond = chAvatarSecond;
    this.chAvatarThird = chAvatarThird;
    this.chImageTypingIndicator = chImageTypingIndicator;
    this.chLayoutTypingRoot = chLayoutTypingRoot;
    this.chTextPersonCount = chTextPersonCount;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginItemMessageTypingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). With no parent, the root comes back detached
    // and has no parent to resolve its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginItemMessageTypingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. Passing parent still lets
    // the inflater build the root's layout params from it. Calling with attachToParent true and a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.ch_plugin_item_message_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a binding failure leaves root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ChPluginItemMessageTypingBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // Lookups run in field order. The first child not found ends the block with id still set to
    // it, so only that one id is reported even if several are missing.
    missingId: {
      id = R.id.ch_avatarFirst;
      AvatarLayout chAvatarFirst = (AvatarLayout) ViewBindings.findChildViewById(rootView, id);
      if (chAvatarFirst == null) {
        break missingId;
      }

      id = R.id.ch_avatarSecond;
      AvatarLayout chAvatarSecond = (AvatarLayout) ViewBindings.findChildViewById(rootView, id);
      if (chAvatarSecond == null) {
        break missingId;
      }

      id = R.id.ch_avatarThird;
      AvatarLayout chAvatarThird = (AvatarLayout) ViewBindings.findChildViewById(rootView, id);
      if (chAvatarThird == null) {
        break missingId;
      }

      id = R.id.ch_imageTypingIndicator;
      ChImageView chImageTypingIndicator = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chImageTypingIndicator == null) {
        break missingId;
      }

      // Cast, not looked up. A root that is not a ChLinearLayout throws ClassCastException here
      // instead of the missing-view error.
      ChLinearLayout chLayoutTypingRoot = (ChLinearLayout) rootView;

      id = R.id.ch_textPersonCount;
      ChTextView chTextPersonCount = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextPersonCount == null) {
        break missingId;
      }

      return new ChPluginItemMessageTypingBinding((ChLinearLayout) rootView, chAvatarFirst,
          chAvatarSecond, chAvatarThird, chImageTypingIndicator, chLayoutTypingRoot,
          chTextPersonCount);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
