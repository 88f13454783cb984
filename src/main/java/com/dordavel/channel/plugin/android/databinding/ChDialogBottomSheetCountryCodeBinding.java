/*
 * Turns the inflated country-code bottom sheet into typed references to its close button,
 * empty-state layout, loading box, entry list and keyword search field. Callers either go through
 * an inflate overload, which ends in bind, or pass an already inflated view straight to bind. bind
 * checks all five required child views before building the object, so a returned instance has
 * every public field set.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.ChLoadingBox;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.form.ChTextField;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

/**
 * Binding for R.layout.ch_dialog_bottom_sheet_country_code, rooted in a ChLinearLayout.
 */
public final class ChDialogBottomSheetCountryCodeBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chButtonDialogCountryCodeClose;

   @NonNull
   public final ChLinearLayout chLayoutDialogCountryCodeEmpty;

   @NonNull
   public final ChLoadingBox chLoadingBoxDialogCountryCode;

   @NonNull
   public final ChRecyclerView chRecyclerDialogCountryCodeEntries;

   @NonNull
   public final ChTextField chSearchFieldDialogCountryCodeKeyword;

   private ChDialogBottomSheetCountryCodeBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chButtonDialogCountryCodeClose, @NonNull ChLinearLayout chLayoutDialogCountryCodeEmpty, @NonNull ChLoadingBox chLoadingBoxDialogCountryCode, @NonNull ChRecyclerView chRecyclerDialogCountryCodeEntries, @NonNull ChTextField chSearchFieldDialogCountryCodeKeyword) {
     this.rootView = rootView;
     this.chButtonDialogCountryCodeClose = chButtonDialogCountryCodeClose;
     this.chLayoutDialogCountryCodeEmpty = chLayoutDialogCountryCodeEmpty;
     this.chLoadingBoxDialogCountryCode = chLoadingBoxDialogCountryCode;
     this.chRecyclerDialogCountryCodeEntries = chRecyclerDialogCountryCodeEntries;
     this.chSearchFieldDialogCountryCodeKeyword = chSearchFieldDialogCountryCodeKeyword;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   /**
    * Delegates with a null parent and no attachment, so the inflater has no container to build
    * layout params for and the caller decides where the root goes.
    */
   @NonNull
   public static ChDialogBottomSheetCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater is always given attachToParent false, yet still receives parent so the root gets
    * layout params generated for that container; the view is then added by hand only when
    * attachToParent is true, and in that case parent must be non-null or addView throws a
    * NullPointerException.
    */
   @NonNull
   public static ChDialogBottomSheetCountryCodeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_dialog_bottom_sheet_country_code, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Looks up each required ID under rootView in field order, storing the ID in id before each
    * lookup; the first null breaks out of the labeled block with id still holding the missing ID,
    * whose resource name goes into the thrown NullPointerException. rootView must itself be a
    * ChLinearLayout, or the cast at construction throws ClassCastException.
    */
   @NonNull
   public static ChDialogBottomSheetCountryCodeBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_buttonDialogCountryCodeClose;
       ChImageView chButtonDialogCountryCodeClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDialogCountryCodeClose == null) {
         break missingId;
       }

       id = R.id.ch_layoutDialogCountryCodeEmpty;
       ChLinearLayout chLayoutDialogCountryCodeEmpty = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutDialogCountryCodeEmpty == null) {
         break missingId;
       }

       id = R.id.ch_loadingBoxDialogCountryCode;
       ChLoadingBox chLoadingBoxDialogCountryCode = ViewBindings.findChildViewById(rootView, id);
       if (chLoadingBoxDialogCountryCode == null) {
         break missingId;
       }

       id = R.id.ch_recyclerDialogCountryCodeEntries;
       ChRecyclerView chRecyclerDialogCountryCodeEntries = ViewBindings.findChildViewById(rootView, id);
       if (chRecyclerDialogCountryCodeEntries == null) {
         break missingId;
       }

       id = R.id.ch_searchFieldDialogCountryCodeKeyword;
       ChTextField chSearchFieldDialogCountryCodeKeyword = ViewBindings.findChildViewById(rootView, id);
       if (chSearchFieldDialogCountryCodeKeyword == null) {
         break missingId;
       }

       // Reached only when all five lookups returned a view, so the constructor never receives a
       // null.
       return new ChDialogBottomSheetCountryCodeBinding((ChLinearLayout) rootView, chButtonDialogCountryCodeClose, chLayoutDialogCountryCodeEmpty, chLoadingBoxDialogCountryCode, chRecyclerDialogCountryCodeEntries, chSearchFieldDialogCountryCodeKeyword);
     }
     // getResourceName turns the integer ID into its full package:type/entry name, so the message
     // names the view rather than a bare number.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
