/*
 * Binds the ch_plugin_item_upload_state layout. Its ChConstraintLayout root holds three
 * ChImageView children, a ChProgressBar, two ChTextView children, a ChLinearLayout, a
 * ChRoundCornerLayout and a ChView. inflate creates the root and passes it to bind. bind looks up
 * all nine children by id and calls the private constructor only when every one is present, so
 * callers can use each public field without null checks. The root itself is reachable only through
 * getRoot.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;
import io.channel.plugin.android.view.base.ChView;
import io.channel.plugin.android.view.round_corner.ChRoundCornerLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginItemUploadStateBinding implements ViewBinding {
  @NonNull
  private final ChConstraintLayout rootView;

  @NonNull
  public final ChImageView chButtonFileUploadCancel;

  @NonNull
  public final ChImageView chButtonFileUploadRetry;

  @NonNull
  public final ChLinearLayout chDummyMessageHolderContainer;

  @NonNull
  public final ChImageView chImageFileUploadThumbnail;

  @NonNull
  public final ChProgressBar chProgressFileUpload;

  @NonNull
  public final ChTextView chTextFileUploadFileName;

  @NonNull
  public final ChTextView chTextFileUploadWaitingQueue;

  @NonNull
  public final ChRoundCornerLayout chViewMessageHolderBubble;

  @NonNull
  public final ChView chViewMessageHolderTailPadding;

  /**
   * Private. Only bind calls it, with the arguments in field order, after all nine lookups
   * succeed.
   */
  private ChPluginItemUploadStateBinding(@NonNull ChConstraintLayout rootView,
      @NonNull ChImageView chButtonFileUploadCancel,
      @NonNull ChImageView chButtonFileUploadRetry,
      @NonNull ChLinearLayout chDummyMessageHolderContainer,
      @NonNull ChImageView chImageFileUploadThumbnail,
      @NonNull ChProgressBar chProgressFileUpload, @NonNull ChTextView chTextFileUploadFileName,
      @NonNull ChTextView chTextFileUploadWaitingQueue,
      @NonNull ChRoundCornerLayout chViewMessageHolderBubble,
      @NonNull ChView chViewMessageHolderTailPadding) {
    this.rootView = rootView;
    this.chButtonFileUploadCancel = chButtonFileUploadCancel;
    this.chButtonFileUploadRetry = chButtonFileUploadRetry;
    this.chDummyMessageHolderContainer = chDummyMessageHolderContainer;
    this.chImageFileUploadThumbnail = chImageFileUploadThumbnail;
    this.chProgressFileUpload = chProgressFileUpload;
    this.chTextFileUploadFileName = chTextFileUploadFileName;
    this.chTextFileUploadWaitingQueue = chTextFileUploadWaitingQueue;
    this.chViewMessageHolderBubble = chViewMessageHolderBubble;
    this.chViewMessageHolderTailPadding = chViewMessageHolderTailPadding;
  }

  @Override
  @NonNull
  public ChConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginItemUploadStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginItemUploadStateBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds root to parent by hand if asked. bind runs last, so a
    // missing child still leaves root added to parent.
    View root = inflater.inflate(R.layout.ch_plugin_item_upload_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginItemUploadStateBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // The nine lookups run in field order. When several children are missing only the first in
    // that order is reported, so fixing one can reveal the next on the following run.
    missingId: {
      id = R.id.ch_buttonFileUploadCancel;
      ChImageView chButtonFileUploadCancel = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chButtonFileUploadCancel == null) {
        break missingId;
      }

      id = R.id.ch_buttonFileUploadRetry;
      ChImageView chButtonFileUploadRetry = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chButtonFileUploadRetry == null) {
        break missingId;
      }

      id = R.id.ch_dummyMessageHolderContainer;
      ChLinearLayout chDummyMessageHolderContainer = (ChLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chDummyMessageHolderContainer == null) {
        break missingId;
      }

      id = R.id.ch_imageFileUploadThumbnail;
      ChImageView chImageFileUploadThumbnail = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chImageFileUploadThumbnail == null) {
        break missingId;
      }

      id = R.id.ch_progressFileUpload;
      ChProgressBar chProgressFileUpload = (ChProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (chProgressFileUpload == null) {
        break missingId;
      }

      id = R.id.ch_textFileUploadFileName;
      ChTextView chTextFileUploadFileName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextFileUploadFileName == null) {
        break missingId;
      }

      id = R.id.ch_textFileUploadWaitingQueue;
      ChTextView chTextFileUploadWaitingQueue = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextFileUploadWaitingQueue == null) {
        break missingId;
      }

      id = R.id.ch_viewMessageHolderBubble;
      // The cast must match the layout. A view with this id of another type throws
      // ClassCastException rather than the missing-view error.
      ChRoundCornerLayout chViewMessageHolderBubble = (ChRoundCornerLayout) ViewBindings.findChildViewById(rootView, id);
      if (chViewMessageHolderBubble == null) {
        break missingId;
      }

      id = R.id.ch_viewMessageHolderTailPadding;
      ChView chViewMessageHolderTailPadding = (ChView) ViewBindings.findChildViewById(rootView, id);
      if (chViewMessageHolderTailPadding == null) {
        break missingId;
      }

      // rootView is cast only at the end. A layout whose root is not a ChConstraintLayout passes
      // every lookup and then throws ClassCastException here.
      return new ChPluginItemUploadStateBinding((ChConstraintLayout) rootView,
          chButtonFileUploadCancel, chButtonFileUploadRetry, chDummyMessageHolderContainer,
          chImageFileUploadThumbnail, chProgressFileUpload, chTextFileUploadFileName,
          chTextFileUploadWaitingQueue, chViewMessageHolderBubble, chViewMessageHolderTailPadding);
    }
    // Example: if the layout lacks ch_progressFileUpload, the block exits at that check with id
    // equal to R.id.ch_progressFileUpload. The message then ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
