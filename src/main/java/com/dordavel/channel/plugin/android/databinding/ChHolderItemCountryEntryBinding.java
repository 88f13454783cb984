/*
 * Binds the country entry item layout, whose root is a ChFlexboxLayout, to fields for the selected
 * icon, the flag image, the code text and the name text. inflate builds the tree from
 * R.layout.ch_holder_item_country_entry and passes the root to bind, which resolves the four views
 * by id in that order before constructing the binding. A binding exists only when all four views
 * were found, so its @NonNull fields hold for callers.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.com.google.android.flexbox.ChFlexboxLayout;
import io.channel.plugin.android.view.base.ChImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemCountryEntryBinding implements ViewBinding {
   @NonNull
   private final ChFlexboxLayout rootView;

   @NonNull
   public final ChImageView chIconCountryEntrySelected;

   @NonNull
   public final ChImageView chImageCountryEntryFlag;

   @NonNull
   public final ChTextView chTextCountryEntryCode;

   @NonNull
   public final ChTextView chTextCountryEntryName;

   private ChHolderItemCountryEntryBinding(@NonNull ChFlexboxLayout rootView,
       @NonNull ChImageView chIconCountryEntrySelected,
       @NonNull ChImageView chImageCountryEntryFlag, @NonNull ChTextView chTextCountryEntryCode,
       @NonNull ChTextView chTextCountryEntryName) {
     this.rootView = rootView;
     this.chIconCountryEntrySelected = chIconCountryEntrySelected;
     this.chImageCountryEntryFlag = chImageCountryEntryFlag;
     this.chTextCountryEntryCode = chTextCountryEntryCode;
     this.chTextCountryEntryName = chTextCountryEntryName;
   }

   @Override
   @NonNull
   public ChFlexboxLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemCountryEntryBinding inflate(@NonNull LayoutInflater inflater) {
     // Convenience form for callers with no container; the root is returned unattached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemCountryEntryBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Passing parent with attachToRoot false gives the root parent-derived layout parameters
     // without adding it, so the value handed to bind stays the item root.
     View root = inflater.inflate(R.layout.ch_holder_item_country_entry, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemCountryEntryBinding bind(@NonNull View rootView) {
     int id;
     // The lookup order decides which id is reported when several are missing. With both the flag
     // image and the code text absent, the block is left at the flag image and the exception names
     // it.
     missingId: {
       id = R.id.ch_iconCountryEntrySelected;
       ChImageView chIconCountryEntrySelected = (ChImageView) ViewBindings.findChildViewById(rootView, id);
       if (chIconCountryEntrySelected == null) {
         break missingId;
       }

       id = R.id.ch_imageCountryEntryFlag;
       ChImageView chImageCountryEntryFlag = (ChImageView) ViewBindings.findChildViewById(rootView, id);
       if (chImageCountryEntryFlag == null) {
         break missingId;
       }

       id = R.id.ch_textCountryEntryCode;
       ChTextView chTextCountryEntryCode = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextCountryEntryCode == null) {
         break missingId;
       }

       id = R.id.ch_textCountryEntryName;
       ChTextView chTextCountryEntryName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextCountryEntryName == null) {
         break missingId;
       }

       // Casting the root to ChFlexboxLayout is the last step, after the children are found, so a
       // wrong root type surfaces as a ClassCastException, not a missing-view error.
       return new ChHolderItemCountryEntryBinding((ChFlexboxLayout) rootView,
           chIconCountryEntrySelected, chImageCountryEntryFlag, chTextCountryEntryCode,
           chTextCountryEntryName);
     }
     // Reached only through a break, so id is the first required view that was not found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
