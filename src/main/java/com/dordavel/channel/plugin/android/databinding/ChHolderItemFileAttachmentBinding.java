/*
 * Gives typed access to the file attachment item: an icon and two text views, info and name, under
 * a ChBorderLayout root. inflate creates the views from R.layout.ch_holder_item_file_attachment
 * and always ends in bind. bind finds each child by id and constructs the binding, or throws a
 * NullPointerException naming the missing id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemFileAttachmentBinding implements ViewBinding {
   @NonNull
   private final ChBorderLayout rootView;

   @NonNull
   public final ChImageView chIconFileAttachment;

   @NonNull
   public final ChTextView chTextFileAttachmentInfo;

   @NonNull
   public final ChTextView chTextFileAttachmentName;

   private ChHolderItemFileAttachmentBinding(@NonNull ChBorderLayout rootView,
       @NonNull ChImageView chIconFileAttachment,
       @NonNull ChTextView chTextFileAttachmentInfo,
       @NonNull ChTextView chTextFileAttachmentName) {
     this.rootView = rootView;
     this.chIconFileAttachment = chIconFileAttachment;
     this.chTextFileAttachmentInfo = chTextFileAttachmentInfo;
     this.chTextFileAttachmentName = chTextFileAttachmentName;
   }

   @Override
   @NonNull
   public ChBorderLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // The parent is passed for layout parameters only. Attaching happens in the next step so the
     // return value stays the inflated root that bind expects.
     View root = inflater.inflate(R.layout.ch_holder_item_file_attachment, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemFileAttachmentBinding bind(@NonNull View rootView) {
     int id;
     // The block is left by break at the first null lookup. The checks run icon, info, then name,
     // and views found earlier are discarded when a later one is missing.
     missingId: {
       id = R.id.ch_iconFileAttachment;
       ChImageView chIconFileAttachment = (ChImageView) ViewBindings.findChildViewById(rootView, id);
       if (chIconFileAttachment == null) {
         break missingId;
       }

       id = R.id.ch_textFileAttachmentInfo;
       ChTextView chTextFileAttachmentInfo = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextFileAttachmentInfo == null) {
         break missingId;
       }

       id = R.id.ch_textFileAttachmentName;
       ChTextView chTextFileAttachmentName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextFileAttachmentName == null) {
         break missingId;
       }

       // Reached only when all three lookups returned non-null views; casting the root to
       // ChBorderLayout throws ClassCastException for any other root type.
       return new ChHolderItemFileAttachmentBinding((ChBorderLayout) rootView, chIconFileAttachment,
           chTextFileAttachmentInfo, chTextFileAttachmentName);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
