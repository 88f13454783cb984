/*
 * Inflates the pop-up media layout and binds its PopupExoPlayerVideoView, image view, frame
 * container and PopupYouTubeVideoView into one holder rooted at a ChFrameLayout. Either inflate
 * overload passes the inflated root to bind, which resolves all four children in a fixed order. It
 * builds the holder only if none is missing; a layout lacking any of them fails with an exception
 * naming the first absent id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.video.PopupExoPlayerVideoView;
import io.channel.plugin.android.view.video.PopupYouTubeVideoView;

/**
 * Binding for R.layout.ch_view_pop_up_media, rooted in a ChFrameLayout.
 */
public final class ChViewPopUpMediaBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final PopupExoPlayerVideoView chExoPlayerPopupMedia;

   @NonNull
   public final ChImageView chImagePopupMedia;

   @NonNull
   public final ChFrameLayout chLayoutPopupMediaVideo;

   @NonNull
   public final PopupYouTubeVideoView chYouTubePopupMedia;

   /**
    * Private; every instance comes from bind, after each lookup has returned a view.
    */
   private ChViewPopUpMediaBinding(@NonNull ChFrameLayout rootView, @NonNull PopupExoPlayerVideoView chExoPlayerPopupMedia, @NonNull ChImageView chImagePopupMedia, @NonNull ChFrameLayout chLayoutPopupMediaVideo, @NonNull PopupYouTubeVideoView chYouTubePopupMedia) {
     this.rootView = rootView;
     this.chExoPlayerPopupMedia = chExoPlayerPopupMedia;
     this.chImagePopupMedia = chImagePopupMedia;
     this.chLayoutPopupMediaVideo = chLayoutPopupMediaVideo;
     this.chYouTubePopupMedia = chYouTubePopupMedia;
   }

   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewPopUpMediaBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewPopUpMediaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Inflating with attachToParent false keeps bind working on the layout's own root. addView
     // attaches it afterwards and fails with a NullPointerException if the flag is true and parent
     // is null.
     View root = inflater.inflate(R.layout.ch_view_pop_up_media, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewPopUpMediaBinding bind(@NonNull View rootView) {
     int id;
     // For example, with the image present but the frame container missing, the block breaks at
     // the third lookup with id equal to R.id.ch_layoutPopupMediaVideo, and the YouTube view is
     // never searched.
     missingId: {
       id = R.id.ch_exoPlayerPopupMedia;
       PopupExoPlayerVideoView chExoPlayerPopupMedia = ViewBindings.findChildViewById(rootView, id);
       if (chExoPlayerPopupMedia == null) {
         break missingId;
       }

       id = R.id.ch_imagePopupMedia;
       ChImageView chImagePopupMedia = ViewBindings.findChildViewById(rootView, id);
       if (chImagePopupMedia == null) {
         break missingId;
       }

       id = R.id.ch_layoutPopupMediaVideo;
       ChFrameLayout chLayoutPopupMediaVideo = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutPopupMediaVideo == null) {
         break missingId;
       }

       id = R.id.ch_youTubePopupMedia;
       PopupYouTubeVideoView chYouTubePopupMedia = ViewBindings.findChildViewById(rootView, id);
       if (chYouTubePopupMedia == null) {
         break missingId;
       }

       // The cast throws ClassCastException if rootView is not a ChFrameLayout.
       return new ChViewPopUpMediaBinding((ChFrameLayout) rootView, chExoPlayerPopupMedia, chImagePopupMedia, chLayoutPopupMediaVideo, chYouTubePopupMedia);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
