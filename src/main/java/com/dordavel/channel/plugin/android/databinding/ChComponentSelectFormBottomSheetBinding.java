/*
 * Exposes the select-form bottom sheet's close image, submit button, option recycler view and
 * title text through one binding object. The three-argument inflate inflates the layout detached,
 * attaches it on request and passes it to bind; the one-argument overload supplies no parent. bind
 * looks up the four children by id in field order and either returns a complete binding or throws,
 * naming the first missing id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

/**
 * Binding for R.layout.ch_component_select_form_bottom_sheet, rooted in a ChLinearLayout.
 */
public final class ChComponentSelectFormBottomSheetBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chButtonSelectFormBottomSheetClose;

   @NonNull
   public final BezierButton chButtonSelectFormBottomSheetSubmit;

   /**
    * The list view resolved by bind; the binding only holds the reference and sets no adapter.
    */
   @NonNull
   public final ChRecyclerView chRecyclerSelectFormBottomSheet;

   @NonNull
   public final ChTextView chTextSelectFormBottomSheetTitle;

   private ChComponentSelectFormBottomSheetBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chButtonSelectFormBottomSheetClose, @NonNull BezierButton chButtonSelectFormBottomSheetSubmit, @NonNull ChRecyclerView chRecyclerSelectFormBottomSheet, @NonNull ChTextView chTextSelectFormBottomSheetTitle) {
     this.rootView = rootView;
     this.chButtonSelectFormBottomSheetClose = chButtonSelectFormBottomSheetClose;
     this.chButtonSelectFormBottomSheetSubmit = chButtonSelectFormBottomSheetSubmit;
     this.chRecyclerSelectFormBottomSheet = chRecyclerSelectFormBottomSheet;
     this.chTextSelectFormBottomSheetTitle = chTextSelectFormBottomSheetTitle;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentSelectFormBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentSelectFormBottomSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The false flag keeps inflate from attaching, so parent serves only to derive layout params;
     // the conditional addView below is the one place the root gets attached.
     View root = inflater.inflate(R.layout.ch_component_select_form_bottom_sheet, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentSelectFormBottomSheetBinding bind(@NonNull View rootView) {
     int id;
     // id is overwritten before each lookup, so at a break it names the view that failed. For
     // example, with close, submit and recycler present but no title view, the first three lookups
     // succeed, id is set to ch_textSelectFormBottomSheetTitle, the lookup returns null, and that
     // name is reported.
     missingId: {
       id = R.id.ch_buttonSelectFormBottomSheetClose;
       ChImageView chButtonSelectFormBottomSheetClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonSelectFormBottomSheetClose == null) {
         break missingId;
       }

       id = R.id.ch_buttonSelectFormBottomSheetSubmit;
       BezierButton chButtonSelectFormBottomSheetSubmit = ViewBindings.findChildViewById(rootView, id);
       if (chButtonSelectFormBottomSheetSubmit == null) {
         break missingId;
       }

       id = R.id.ch_recyclerSelectFormBottomSheet;
       ChRecyclerView chRecyclerSelectFormBottomSheet = ViewBindings.findChildViewById(rootView, id);
       if (chRecyclerSelectFormBottomSheet == null) {
         break missingId;
       }

       id = R.id.ch_textSelectFormBottomSheetTitle;
       ChTextView chTextSelectFormBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
       if (chTextSelectFormBottomSheetTitle == null) {
         break missingId;
       }

       // All four children exist at this point; the ChLinearLayout cast is the last thing that can
       // fail.
       return new ChComponentSelectFormBottomSheetBinding((ChLinearLayout) rootView, chButtonSelectFormBottomSheetClose, chButtonSelectFormBottomSheetSubmit, chRecyclerSelectFormBottomSheet, chTextSelectFormBottomSheetTitle);
     }
     // getResourceName needs the view's Resources to turn the numeric id into a name for the
     // exception message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
