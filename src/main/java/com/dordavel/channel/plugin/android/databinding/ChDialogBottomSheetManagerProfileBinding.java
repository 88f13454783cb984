/*
 * Binds the manager profile bottom sheet to typed fields: an avatar, a close button, email and
 * phone rows with their texts, a button container, and name and description texts. The inflate
 * overloads inflate the layout and hand its root to bind. bind resolves all nine child views and
 * refuses to build a binding if any is absent, so every public field of a returned instance is
 * set. bind can also be called directly on a view inflated elsewhere, as long as its root is a
 * ChLinearLayout.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_dialog_bottom_sheet_manager_profile, rooted in a ChLinearLayout.
 */
public final class ChDialogBottomSheetManagerProfileBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final AvatarLayout chAvatarManagerProfileBottomSheet;

   @NonNull
   public final ChImageView chButtonManagerProfileBottomSheetClose;

   /**
    * The email and phone entries are ChLinearLayout containers, not button widgets, so click
    * handling attaches to the whole row.
    */
   @NonNull
   public final ChLinearLayout chButtonManagerProfileBottomSheetEmail;

   @NonNull
   public final ChLinearLayout chButtonManagerProfileBottomSheetPhone;

   @NonNull
   public final ChLinearLayout chLayoutManagerProfileBottomSheetButton;

   @NonNull
   public final ChTextView chTextManagerProfileBottomSheetDescription;

   @NonNull
   public final ChTextView chTextManagerProfileBottomSheetEmail;

   @NonNull
   public final ChTextView chTextManagerProfileBottomSheetName;

   @NonNull
   public final ChTextView chTextManagerProfileBottomSheetPhone;

   /**
    * Private, so instances come only from bind, after every argument has been checked against
    * null.
    */
   private ChDialogBottomSheetManagerProfileBinding(@NonNull ChLinearLayout rootView, @NonNull AvatarLayout chAvatarManagerProfileBottomSheet, @NonNull ChImageView chButtonManagerProfileBottomSheetClose, @NonNull ChLinearLayout chButtonManagerProfileBottomSheetEmail, @NonNull ChLinearLayout chButtonManagerProfileBottomSheetPhone, @NonNull ChLinearLayout chLayoutManagerProfileBottomSheetButton, @NonNull ChTextView chTextManagerProfileBottomSheetDescription, @NonNull ChTextView chTextManagerProfileBottomSheetEmail, @NonNull ChTextView chTextManagerProfileBottomSheetName, @NonNull ChTextView chTextManagerProfileBottomSheetPhone) {
     this.rootView = rootView;
     this.chAvatarManagerProfileBottomSheet = chAvatarManagerProfileBottomSheet;
     this.chButtonManagerProfileBottomSheetClose = chButtonManagerProfileBottomSheetClose;
     this.chButtonManagerProfileBottomSheetEmail = chButtonManagerProfileBottomSheetEmail;
     this.chButtonManagerProfileBottomSheetPhone = chButtonManagerProfileBottomSheetPhone;
     this.chLayoutManagerProfileBottomSheetButton = chLayoutManagerProfileBottomSheetButton;
     this.chTextManagerProfileBottomSheetDescription = chTextManagerProfileBottomSheetDescription;
     this.chTextManagerProfileBottomSheetEmail = chTextManagerProfileBottomSheetEmail;
     this.chTextManagerProfileBottomSheetName = chTextManagerProfileBottomSheetName;
     this.chTextManagerProfileBottomSheetPhone = chTextManagerProfileBottomSheetPhone;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   /**
    * Inflates without a parent, so the root's layout_ attributes get no container to build layout
    * params for and nothing is attached.
    */
   @NonNull
   public static ChDialogBottomSheetManagerProfileBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * attachToParent is handled here rather than by the inflater: the inflater always gets false,
    * and parent.addView runs only when the flag is true, which requires a non-null parent. Passing
    * parent even without attaching still lets the inflater build layout params for it.
    */
   @NonNull
   public static ChDialogBottomSheetManagerProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_dialog_bottom_sheet_manager_profile, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Each lookup first stores its ID in id, so a null result breaks out of the labeled block with
    * id naming that view. For example, if the layout lacks
    * ch_buttonManagerProfileBottomSheetPhone, the first three lookups succeed, the fourth returns
    * null, and the exception message ends with that phone button's resource name.
    */
   @NonNull
   public static ChDialogBottomSheetManagerProfileBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       // Lookups run in field order, and only the first failure is reported, so when several views
       // are missing the earliest one in this sequence is the one named.
       id = R.id.ch_avatarManagerProfileBottomSheet;
       AvatarLayout chAvatarManagerProfileBottomSheet = ViewBindings.findChildViewById(rootView, id);
       if (chAvatarManagerProfileBottomSheet == null) {
         break missingId;
       }

       id = R.id.ch_buttonManagerProfileBottomSheetClose;
       ChImageView chButtonManagerProfileBottomSheetClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonManagerProfileBottomSheetClose == null) {
         break missingId;
       }

       id = R.id.ch_buttonManagerProfileBottomSheetEmail;
       ChLinearLayout chButtonManagerProfileBottomSheetEmail = ViewBindings.findChildViewById(rootView, id);
       if (chButtonManagerProfileBottomSheetEmail == null) {
         break missingId;
       }

       id = R.id.ch_buttonManagerProfileBottomSheetPhone;
       ChLinearLayout chButtonManagerProfileBottomSheetPhone = ViewBindings.findChildViewById(rootView, id);
       if (chButtonManagerProfileBottomSheetPhone == null) {
         break missingId;
       }

       id = R.id.ch_layoutManagerProfileBottomSheetButton;
       ChLinearLayout chLayoutManagerProfileBottomSheetButton = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutManagerProfileBottomSheetButton == null) {
         break missingId;
       }

       id = R.id.ch_textManagerProfileBottomSheetDescription;
       ChTextView chTextManagerProfileBottomSheetDescription = ViewBindings.findChildViewById(rootView, id);
       if (chTextManagerProfileBottomSheetDescription == null) {
         break missingId;
       }

       id = R.id.ch_textManagerProfileBottomSheetEmail;
       ChTextView chTextManagerProfileBottomSheetEmail = ViewBindings.findChildViewById(rootView, id);
       if (chTextManagerProfileBottomSheetEmail == null) {
         break missingId;
       }

       id = R.id.ch_textManagerProfileBottomSheetName;
       ChTextView chTextManagerProfileBottomSheetName = ViewBindings.findChildViewById(rootView, id);
       if (chTextManagerProfileBottomSheetName == null) {
         break missingId;
       }

       id = R.id.ch_textManagerProfileBottomSheetPhone;
       ChTextView chTextManagerProfileBottomSheetPhone = ViewBindings.findChildViewById(rootView, id);
       if (chTextManagerProfileBottomSheetPhone == null) {
         break missingId;
       }

       // All nine lookups succeeded; the cast throws ClassCastException if rootView is not a
       // ChLinearLayout.
       return new ChDialogBottomSheetManagerProfileBinding((ChLinearLayout) rootView, chAvatarManagerProfileBottomSheet, chButtonManagerProfileBottomSheetClose, chButtonManagerProfileBottomSheetEmail, chButtonManagerProfileBottomSheetPhone, chLayoutManagerProfileBottomSheetButton, chTextManagerProfileBottomSheetDescription, chTextManagerProfileBottomSheetEmail, chTextManagerProfileBottomSheetName, chTextManagerProfileBottomSheetPhone);
     }
     // The failure is reported as a NullPointerException carrying the resource name, rather than
     // by returning a binding with empty fields.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
