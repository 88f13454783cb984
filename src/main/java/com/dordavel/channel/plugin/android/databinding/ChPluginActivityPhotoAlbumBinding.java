/*
 * Binds the photo album screen: close, copy-link and download buttons, an image container, a
 * page-info text and a view pager, under a ChFrameLayout root. The inflate overloads inflate the
 * layout and feed its root to bind. bind resolves all six child views and throws on the first
 * missing one, so a returned binding has every field set.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * Binding for R.layout.ch_plugin_activity_photo_album, rooted in a ChFrameLayout.
 */
public final class ChPluginActivityPhotoAlbumBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final ChImageView chButtonPhotoAlbumClose;

   @NonNull
   public final ChImageView chButtonPhotoAlbumCopyLink;

   @NonNull
   public final ChImageView chButtonPhotoAlbumDownload;

   /**
    * A ChFrameLayout like the root, but a separate child found by its own ID.
    */
   @NonNull
   public final ChFrameLayout chLayoutPhotoAlbumImage;

   @NonNull
   public final ChTextView chTextPhotoAlbumPageInfo;

   @NonNull
   public final ViewPager chViewPagerPhotoAlbum;

   /**
    * Private; instances come only from bind once all six views are found.
    */
   private ChPluginActivityPhotoAlbumBinding(@NonNull ChFrameLayout rootView, @NonNull ChImageView chButtonPhotoAlbumClose, @NonNull ChImageView chButtonPhotoAlbumCopyLink, @NonNull ChImageView chButtonPhotoAlbumDownload, @NonNull ChFrameLayout chLayoutPhotoAlbumImage, @NonNull ChTextView chTextPhotoAlbumPageInfo, @NonNull ViewPager chViewPagerPhotoAlbum) {
     this.rootView = rootView;
     this.chButtonPhotoAlbumClose = chButtonPhotoAlbumClose;
     this.chButtonPhotoAlbumCopyLink = chButtonPhotoAlbumCopyLink;
     this.chButtonPhotoAlbumDownload = chButtonPhotoAlbumDownload;
     this.chLayoutPhotoAlbumImage = chLayoutPhotoAlbumImage;
     this.chTextPhotoAlbumPageInfo = chTextPhotoAlbumPageInfo;
     this.chViewPagerPhotoAlbum = chViewPagerPhotoAlbum;
   }

   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   /**
    * Inflates with no parent and without attaching, so the caller places the returned root.
    */
   @NonNull
   public static ChPluginActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets attachToParent false; the root is added by hand only when the flag
    * is true, which needs a non-null parent, while a parent passed without attaching still gives
    * the root layout params for that container.
    */
   @NonNull
   public static ChPluginActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_plugin_activity_photo_album, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Lookups run from the close button to the pager, with id tracking the current one. If only the
    * pager is missing, the five views before it are found, id ends on ch_viewPagerPhotoAlbum, and
    * the message names that resource.
    */
   @NonNull
   public static ChPluginActivityPhotoAlbumBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_buttonPhotoAlbumClose;
       ChImageView chButtonPhotoAlbumClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonPhotoAlbumClose == null) {
         break missingId;
       }

       id = R.id.ch_buttonPhotoAlbumCopyLink;
       ChImageView chButtonPhotoAlbumCopyLink = ViewBindings.findChildViewById(rootView, id);
       if (chButtonPhotoAlbumCopyLink == null) {
         break missingId;
       }

       id = R.id.ch_buttonPhotoAlbumDownload;
       ChImageView chButtonPhotoAlbumDownload = ViewBindings.findChildViewById(rootView, id);
       if (chButtonPhotoAlbumDownload == null) {
         break missingId;
       }

       id = R.id.ch_layoutPhotoAlbumImage;
       ChFrameLayout chLayoutPhotoAlbumImage = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutPhotoAlbumImage == null) {
         break missingId;
       }

       id = R.id.ch_textPhotoAlbumPageInfo;
       ChTextView chTextPhotoAlbumPageInfo = ViewBindings.findChildViewById(rootView, id);
       if (chTextPhotoAlbumPageInfo == null) {
         break missingId;
       }

       id = R.id.ch_viewPagerPhotoAlbum;
       // ViewPager comes from androidx rather than the Ch view set; the generic lookup casts the
       // found view to it, throwing ClassCastException for any other type.
       ViewPager chViewPagerPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
       if (chViewPagerPhotoAlbum == null) {
         break missingId;
       }

       return new ChPluginActivityPhotoAlbumBinding((ChFrameLayout) rootView, chButtonPhotoAlbumClose, chButtonPhotoAlbumCopyLink, chButtonPhotoAlbumDownload, chLayoutPhotoAlbumImage, chTextPhotoAlbumPageInfo, chViewPagerPhotoAlbum);
     }
     // Turns the first missing ID into its resource name for the NullPointerException message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
