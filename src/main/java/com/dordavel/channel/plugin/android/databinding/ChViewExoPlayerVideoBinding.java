/*
 * Inflates the video-player layout and binds a progress bar and a PlayerView into a holder whose
 * root is a ChFrameLayout. Callers either inflate the layout or bind an existing view. Bind finds
 * each child by id and constructs the holder only once both exist; otherwise it throws with the
 * missing id's name.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChProgressBar;

/**
 * Binding for R.layout.ch_view_exo_player_video, rooted in a ChFrameLayout.
 */
public final class ChViewExoPlayerVideoBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final ChProgressBar chProgressExoPlayer;

   @NonNull
   public final PlayerView chVideoExoPlayer;

   private ChViewExoPlayerVideoBinding(@NonNull ChFrameLayout rootView, @NonNull ChProgressBar chProgressExoPlayer, @NonNull PlayerView chVideoExoPlayer) {
     this.rootView = rootView;
     this.chProgressExoPlayer = chProgressExoPlayer;
     this.chVideoExoPlayer = chVideoExoPlayer;
   }

   /**
    * Typed as ChFrameLayout; the cast in bind already required the root to be one.
    */
   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewExoPlayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewExoPlayerVideoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // attachToParent is applied after inflation through addView rather than by the inflater, so
     // bind always receives the layout's own root. A true flag needs a non-null parent.
     View root = inflater.inflate(R.layout.ch_view_exo_player_video, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewExoPlayerVideoBinding bind(@NonNull View rootView) {
     int id;
     // Order matters only for the error: the progress bar is checked before the player view, so it
     // is the one named if both are missing.
     missingId: {
       id = R.id.ch_progressExoPlayer;
       ChProgressBar chProgressExoPlayer = ViewBindings.findChildViewById(rootView, id);
       if (chProgressExoPlayer == null) {
         break missingId;
       }

       id = R.id.ch_videoExoPlayer;
       PlayerView chVideoExoPlayer = ViewBindings.findChildViewById(rootView, id);
       if (chVideoExoPlayer == null) {
         break missingId;
       }

       return new ChViewExoPlayerVideoBinding((ChFrameLayout) rootView, chProgressExoPlayer, chVideoExoPlayer);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
