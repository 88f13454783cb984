/*
 * Inflates the YouTube video layout and binds its cover view, progress bar and ChYouTubePlayerView
 * into a holder rooted at a ChFrameLayout. Either inflate overload ends in bind, which looks up
 * the three children by id in order. It creates the holder only when all are present; otherwise it
 * throws an exception naming the first missing id. The holder keeps only final references.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.libs.youtube.player.views.ChYouTubePlayerView;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChProgressBar;
import io.channel.plugin.android.view.base.ChView;

/**
 * Binding for R.layout.ch_view_youtube_video, rooted in a ChFrameLayout.
 */
public final class ChViewYoutubeVideoBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final ChView chLayoutYoutubePlayerCover;

   @NonNull
   public final ChProgressBar chProgressYoutubePlayer;

   @NonNull
   public final ChYouTubePlayerView chVideoYoutubeVideo;

   /**
    * Private; bind calls it only after all three lookups succeed.
    */
   private ChViewYoutubeVideoBinding(@NonNull ChFrameLayout rootView, @NonNull ChView chLayoutYoutubePlayerCover, @NonNull ChProgressBar chProgressYoutubePlayer, @NonNull ChYouTubePlayerView chVideoYoutubeVideo) {
     this.rootView = rootView;
     this.chLayoutYoutubePlayerCover = chLayoutYoutubePlayerCover;
     this.chProgressYoutubePlayer = chProgressYoutubePlayer;
     this.chVideoYoutubeVideo = chVideoYoutubeVideo;
   }

   /**
    * Returns the same ChFrameLayout reference that bind cast and stored.
    */
   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The inflater is told not to attach, so bind receives the layout root. addView then attaches
     // it when requested and throws a NullPointerException if parent is null.
     View root = inflater.inflate(R.layout.ch_view_youtube_video, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewYoutubeVideoBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       // Lookups run cover, progress bar, then player view; the first null result stops the search
       // and is the one reported.
       id = R.id.ch_layoutYoutubePlayerCover;
       ChView chLayoutYoutubePlayerCover = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutYoutubePlayerCover == null) {
         break missingId;
       }

       id = R.id.ch_progressYoutubePlayer;
       ChProgressBar chProgressYoutubePlayer = ViewBindings.findChildViewById(rootView, id);
       if (chProgressYoutubePlayer == null) {
         break missingId;
       }

       id = R.id.ch_videoYoutubeVideo;
       ChYouTubePlayerView chVideoYoutubeVideo = ViewBindings.findChildViewById(rootView, id);
       if (chVideoYoutubeVideo == null) {
         break missingId;
       }

       // Throws ClassCastException if the given root is not a ChFrameLayout.
       return new ChViewYoutubeVideoBinding((ChFrameLayout) rootView, chLayoutYoutubePlayerCover, chProgressYoutubePlayer, chVideoYoutubeVideo);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
