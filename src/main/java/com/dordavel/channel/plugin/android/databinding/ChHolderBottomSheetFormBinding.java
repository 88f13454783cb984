/*
 * Binds the bottom sheet form holder layout, an image and a text under a ChLinearLayout root, to
 * typed fields. inflate builds the view and passes it to bind. bind requires both child views and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_holder_bottom_sheet_form, rooted in a ChLinearLayout.
 */
public final class ChHolderBottomSheetFormBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chImageHolderBottomSheetForm;

   @NonNull
   public final ChTextView chTextHolderBottomSheetForm;

   private ChHolderBottomSheetFormBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chImageHolderBottomSheetForm, @NonNull ChTextView chTextHolderBottomSheetForm) {
     this.rootView = rootView;
     this.chImageHolderBottomSheetForm = chImageHolderBottomSheetForm;
     this.chTextHolderBottomSheetForm = chTextHolderBottomSheetForm;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   /**
    * With a null parent the inflater cannot apply the root's layout_ attributes, since it has no
    * container to create layout params for.
    */
   @NonNull
   public static ChHolderBottomSheetFormBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * attachToParent is handled here rather than by the inflater: the inflater always gets false,
    * and parent.addView runs only when the flag is true, which needs a non-null parent.
    */
   @NonNull
   public static ChHolderBottomSheetFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_holder_bottom_sheet_form, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * The image is checked before the text, so if both are missing the message names
    * ch_imageHolderBottomSheetForm only.
    */
   @NonNull
   public static ChHolderBottomSheetFormBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_imageHolderBottomSheetForm;
       ChImageView chImageHolderBottomSheetForm = ViewBindings.findChildViewById(rootView, id);
       if (chImageHolderBottomSheetForm == null) {
         break missingId;
       }

       id = R.id.ch_textHolderBottomSheetForm;
       ChTextView chTextHolderBottomSheetForm = ViewBindings.findChildViewById(rootView, id);
       if (chTextHolderBottomSheetForm == null) {
         break missingId;
       }

       // Reached only when both lookups succeeded; the cast throws ClassCastException if rootView
       // is not a ChLinearLayout.
       return new ChHolderBottomSheetFormBinding((ChLinearLayout) rootView, chImageHolderBottomSheetForm, chTextHolderBottomSheetForm);
     }
     // Converts the failing integer ID to its full resource name, so the exception identifies the
     // view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
