/*
 * Binds the video controller layout to its duration and position text views, time bar, and play,
 * pause, rewind, fast-forward and download images. The layout and the exo_download id come from
 * the plugin's R class. The other seven ids come from the R class of the player UI package
 * imported here, and all of them must resolve within the same inflated tree. inflate builds the
 * tree, and bind checks the eight views in field order and throws on the first one that is
 * missing.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.dordavel.com.google.android.exoplayer2.ui.R;

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginViewVideoControllerBinding implements ViewBinding {

  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final ChTextView chExoDuration;

  @NonNull
  public final ChImageView chExoFfwd;

  @NonNull
  public final ChImageView chExoPause;

  @NonNull
  public final ChImageView chExoPlay;

  @NonNull
  public final ChTextView chExoPosition;

  /**
   * Typed as the player library's DefaultTimeBar, so the view with this id in the layout must be
   * that class or a subclass.
   */
  @NonNull
  public final DefaultTimeBar chExoProgress;

  @NonNull
  public final ChImageView chExoRew;

  @NonNull
  public final ChImageView exoDownload;

  private ChPluginViewVideoControllerBinding(@NonNull ChLinearLayout rootView,
      @NonNull ChTextView chExoDuration, @NonNull ChImageView chExoFfwd,
      @NonNull ChImageView chExoPause, @NonNull ChImageView chExoPlay,
      @NonNull ChTextView chExoPosition, @NonNull DefaultTimeBar chExoProgress,
      @NonNull ChImageView chExoRew, @NonNull ChImageView exoDownload) {
    this.rootView = rootView;
    this.chExoDuration = chExoDuration;
    this.chExoFfwd = chExoFfwd;
    this.chExoPause = chExoPause;
    this.chExoPlay = chExoPlay;
    this.chExoPosition = chExoPosition;
    this.chExoProgress = chExoProgress;
    this.chExoRew = chExoRew;
    this.exoDownload = exoDownload;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginViewVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginViewVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Fully qualified because the imported R here is the player UI one; inflating against parent
    // without attaching gives the root parent-derived layout params.
    View root = inflater.inflate(com.dordavel.channel.plugin.android.R.layout.ch_plugin_view_video_controller,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginViewVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each found view is cast to the declared local type, so a view of another class under this
      // id throws ClassCastException and does not reach the missing-id path.
      id = R.id.ch_exo_duration;
      ChTextView chExoDuration = ViewBindings.findChildViewById(rootView, id);
      if (chExoDuration == null) {
        break missingId;
      }

      id = R.id.ch_exo_ffwd;
      ChImageView chExoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (chExoFfwd == null) {
        break missingId;
      }

      id = R.id.ch_exo_pause;
      ChImageView chExoPause = ViewBindings.findChildViewById(rootView, id);
      if (chExoPause == null) {
        break missingId;
      }

      id = R.id.ch_exo_play;
      ChImageView chExoPlay = ViewBindings.findChildViewById(rootView, id);
      if (chExoPlay == null) {
        break missingId;
      }

      id = R.id.ch_exo_position;
      ChTextView chExoPosition = ViewBindings.findChildViewById(rootView, id);
      if (chExoPosition == null) {
        break missingId;
      }

      id = R.id.ch_exo_progress;
      DefaultTimeBar chExoProgress = ViewBindings.findChildViewById(rootView, id);
      if (chExoProgress == null) {
        break missingId;
      }

      id = R.id.ch_exo_rew;
      ChImageView chExoRew = ViewBindings.findChildViewById(rootView, id);
      if (chExoRew == null) {
        break missingId;
      }

      // Unlike the ids above, this one comes from the plugin's own R class.
      id = com.dordavel.channel.plugin.android.R.id.exo_download;
      ChImageView exoDownload = ViewBindings.findChildViewById(rootView, id);
      if (exoDownload == null) {
        break missingId;
      }

      // The root cast requires the top-level view of the layout to be a ChLinearLayout.
      return new ChPluginViewVideoControllerBinding((ChLinearLayout) rootView, chExoDuration,
          chExoFfwd, chExoPause, chExoPlay, chExoPosition, chExoProgress, chExoRew, exoDownload);
    }
    // id is the last id tried; if the pause image is absent, for example, the lookups stop at
    // ch_exo_pause and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
