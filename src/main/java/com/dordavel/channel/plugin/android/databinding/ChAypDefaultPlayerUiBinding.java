/*
 * Holds typed references to the views of the ch_ayp_default_player_ui layout, so callers need no
 * id lookups or casts. inflate builds the layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each of the fifteen required children in a fixed order and creates
 * the immutable holder only when all of them are found. The first missing child ends the search
 * with a NullPointerException that names that id's resource.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.libs.youtube.ui.views.YouTubePlayerSeekBar;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;
import io.channel.plugin.android.view.base.ChRelativeLayout;
import io.channel.plugin.android.view.base.ChView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChAypDefaultPlayerUiBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to ChFrameLayout, so binding a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final ChRelativeLayout chControlsContainer;

  @NonNull
  public final ChImageView chCustomActionLeftButton;

  @NonNull
  public final ChImageView chCustomActionRightButton;

  @NonNull
  public final ChView chDropShadowBottom;

  @NonNull
  public final ChView chDropShadowTop;

  @NonNull
  public final ChLinearLayout chExtraViewsContainer;

  @NonNull
  public final ChImageView chFullscreenButton;

  @NonNull
  public final ChTextView chLiveVideoIndicator;

  @NonNull
  public final ChImageView chMenuButton;

  @NonNull
  public final ChView chPanel;

  @NonNull
  public final ChImageView chPlayPauseButton;

  @NonNull
  public final ChProgressBar chProgress;

  @NonNull
  public final ChTextView chVideoTitle;

  @NonNull
  public final ChImageView chYoutubeButton;

  @NonNull
  public final YouTubePlayerSeekBar chYoutubePlayerSeekbar;

  /**
   * Private: instances come only from bind, which guarantees that every field is non-null.
   */
  private ChAypDefaultPlayerUiBinding(@NonNull ChFrameLayout rootView,
      @NonNull ChRelativeLayout chControlsContainer, @NonNull ChImageView chCustomActionLeftButton,
      @NonNull ChImageView chCustomActionRightButton, @NonNull ChView chDropShadowBottom,
      @NonNull ChView chDropShadowTop, @NonNull ChLinearLayout chExtraViewsContainer,
      @NonNull ChImageView chFullscreenButton, @NonNull ChTextView chLiveVideoIndicator,
      @NonNull ChImageView chMenuButton, @NonNull ChView chPanel,
      @NonNull ChImageView chPlayPauseButton, @NonNull ChProgressBar chProgress,
      @NonNull ChTextView chVideoTitle, @NonNull ChImageView chYoutubeButton,
      @NonNull YouTubePlayerSeekBar chYoutubePlayerSeekbar) {
    this.rootView = rootView;
    this.chControlsContainer = chControlsContainer;
    this.chCustomActionLeftButton = chCustomActionLeftButton;
    this.chCustomActionRightButton = chCustomActionRightButton;
    this.chDropShadowBottom = chDropShadowBottom;
    this.chDropShadowTop = chDropShadowTop;
    this.chExtraViewsContainer = chExtraViewsContainer;
    this.chFullscreenButton = chFullscreenButton;
    this.chLiveVideoIndicator = chLiveVideoIndicator;
    this.chMenuButton = chMenuButton;
    this.chPanel = chPanel;
    this.chPlayPauseButton = chPlayPauseButton;
    this.chProgress = chProgress;
    this.chVideoTitle = chVideoTitle;
    this.chYoutubeButton = chYoutubeButton;
    this.chYoutubePlayerSeekbar = chYoutubePlayerSeekbar;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChAypDefaultPlayerUiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChAypDefaultPlayerUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given, so the parent only supplies
    // layout params. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.ch_ayp_default_player_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChAypDefaultPlayerUiBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the missing view.
    int id;
    // Any break in this block jumps past the return to the exception below.
    missingId: {
      id = R.id.ch_controls_container;
      // findChildViewById searches only below rootView's children, never rootView itself.
      ChRelativeLayout chControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chControlsContainer == null) {
        break missingId;
      }

      id = R.id.ch_custom_action_left_button;
      ChImageView chCustomActionLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (chCustomActionLeftButton == null) {
        break missingId;
      }

      id = R.id.ch_custom_action_right_button;
      ChImageView chCustomActionRightButton = ViewBindings.findChildViewById(rootView, id);
      if (chCustomActionRightButton == null) {
        break missingId;
      }

      id = R.id.ch_drop_shadow_bottom;
      ChView chDropShadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (chDropShadowBottom == null) {
        break missingId;
      }

      id = R.id.ch_drop_shadow_top;
      ChView chDropShadowTop = ViewBindings.findChildViewById(rootView, id);
      if (chDropShadowTop == null) {
        break missingId;
      }

      id = R.id.ch_extra_views_container;
      ChLinearLayout chExtraViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (chExtraViewsContainer == null) {
        break missingId;
      }

      id = R.id.ch_fullscreen_button;
      ChImageView chFullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (chFullscreenButton == null) {
        break missingId;
      }

      id = R.id.ch_live_video_indicator;
      ChTextView chLiveVideoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chLiveVideoIndicator == null) {
        break missingId;
      }

      id = R.id.ch_menu_button;
      ChImageView chMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (chMenuButton == null) {
        break missingId;
      }

      id = R.id.ch_panel;
      ChView chPanel = ViewBindings.findChildViewById(rootView, id);
      if (chPanel == null) {
        break missingId;
      }

      id = R.id.ch_play_pause_button;
      ChImageView chPlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (chPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.ch_progress;
      ChProgressBar chProgress = ViewBindings.findChildViewById(rootView, id);
      if (chProgress == null) {
        break missingId;
      }

      id = R.id.ch_video_title;
      ChTextView chVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (chVideoTitle == null) {
        break missingId;
      }

      id = R.id.ch_youtube_button;
      ChImageView chYoutubeButton = ViewBindings.findChildViewById(rootView, id);
      if (chYoutubeButton == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all fifteen views were found.
      id = R.id.ch_youtube_player_seekbar;
      YouTubePlayerSeekBar chYoutubePlayerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (chYoutubePlayerSeekbar == null) {
        break missingId;
      }

      // The root cast happens only after every child has been found.
      return new ChAypDefaultPlayerUiBinding((ChFrameLayout) rootView, chControlsContainer,
          chCustomActionLeftButton, chCustomActionRightButton, chDropShadowBottom, chDropShadowTop,
          chExtraViewsContainer, chFullscreenButton, chLiveVideoIndicator, chMenuButton, chPanel,
          chPlayPauseButton, chProgress, chVideoTitle, chYoutubeButton, chYoutubePlayerSeekbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
