/*
 * Inflates the channel-error layout and collects its avatar, refresh button, image and two text
 * views into one holder, so callers reach them as typed fields instead of repeated lookups. Both
 * inflate overloads end in bind. Bind looks up every child by id in a fixed order and builds the
 * holder only when all five are found; a missing one aborts with an exception naming its id. The
 * instance keeps nothing but these final references.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.button.RefreshButton;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_view_channel_error, rooted in a ChLinearLayout.
 */
public final class ChViewChannelErrorBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final AvatarLayout chAvatarChannelError;

   @NonNull
   public final RefreshButton chButtonChannelErrorRefresh;

   @NonNull
   public final ChImageView chImageChannelError;

   @NonNull
   public final ChTextView chTextChannelErrorDescription;

   @NonNull
   public final ChTextView chTextChannelErrorTitle;

   /**
    * Private so every instance comes through bind, which has already checked that each argument
    * was found in the tree.
    */
   private ChViewChannelErrorBinding(@NonNull ChLinearLayout rootView, @NonNull AvatarLayout chAvatarChannelError, @NonNull RefreshButton chButtonChannelErrorRefresh, @NonNull ChImageView chImageChannelError, @NonNull ChTextView chTextChannelErrorDescription, @NonNull ChTextView chTextChannelErrorTitle) {
     this.rootView = rootView;
     this.chAvatarChannelError = chAvatarChannelError;
     this.chButtonChannelErrorRefresh = chButtonChannelErrorRefresh;
     this.chImageChannelError = chImageChannelError;
     this.chTextChannelErrorDescription = chTextChannelErrorDescription;
     this.chTextChannelErrorTitle = chTextChannelErrorTitle;
   }

   /**
    * Narrows ViewBinding's View return type to ChLinearLayout, which the cast in bind already
    * enforced.
    */
   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewChannelErrorBinding inflate(@NonNull LayoutInflater inflater) {
     // A null parent with false leaves the inflated tree detached, and its root gets no
     // parent-derived layout params.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewChannelErrorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The parent is passed while attaching is forced off, so the inflater can still derive layout
     // params from it. Attaching is done by addView below, which needs a non-null parent whenever
     // attachToParent is true.
     View root = inflater.inflate(R.layout.ch_view_channel_error, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewChannelErrorBinding bind(@NonNull View rootView) {
     // Holds the id of the lookup currently running, so after a break it names the view that was
     // missing.
     int id;
     missingId: {
       id = R.id.ch_avatarChannelError;
       AvatarLayout chAvatarChannelError = ViewBindings.findChildViewById(rootView, id);
       if (chAvatarChannelError == null) {
         break missingId;
       }

       id = R.id.ch_buttonChannelErrorRefresh;
       RefreshButton chButtonChannelErrorRefresh = ViewBindings.findChildViewById(rootView, id);
       if (chButtonChannelErrorRefresh == null) {
         break missingId;
       }

       id = R.id.ch_imageChannelError;
       ChImageView chImageChannelError = ViewBindings.findChildViewById(rootView, id);
       if (chImageChannelError == null) {
         break missingId;
       }

       id = R.id.ch_textChannelErrorDescription;
       ChTextView chTextChannelErrorDescription = ViewBindings.findChildViewById(rootView, id);
       if (chTextChannelErrorDescription == null) {
         break missingId;
       }

       id = R.id.ch_textChannelErrorTitle;
       ChTextView chTextChannelErrorTitle = ViewBindings.findChildViewById(rootView, id);
       if (chTextChannelErrorTitle == null) {
         break missingId;
       }

       return new ChViewChannelErrorBinding((ChLinearLayout) rootView, chAvatarChannelError, chButtonChannelErrorRefresh, chImageChannelError, chTextChannelErrorDescription, chTextChannelErrorTitle);
     }
     // Example: if the avatar is present but the refresh button is not, the block breaks with id
     // set to R.id.ch_buttonChannelErrorRefresh and the message carries that id's resource name;
     // the later views are never checked.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
