/*
 * Binds the language entry item: a ChConstraintLayout root with a check icon, a localized name
 * text and a name text. The inflate methods create the tree from
 * R.layout.ch_holder_item_language_entry and hand the root to bind. bind resolves the three views
 * in that order and builds the binding only if all are present. Because the constructor is
 * private, bind is the only way a binding is made, so every instance carries non-null views.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemLanguageEntryBinding implements ViewBinding {
   @NonNull
   private final ChConstraintLayout rootView;

   @NonNull
   public final ChImageView chIconHolderItemLanguageEntryCheck;

   @NonNull
   public final ChTextView chTextHolderItemLanguageEntryLocalizedName;

   @NonNull
   public final ChTextView chTextHolderItemLanguageEntryName;

   private ChHolderItemLanguageEntryBinding(@NonNull ChConstraintLayout rootView,
       @NonNull ChImageView chIconHolderItemLanguageEntryCheck,
       @NonNull ChTextView chTextHolderItemLanguageEntryLocalizedName,
       @NonNull ChTextView chTextHolderItemLanguageEntryName) {
     this.rootView = rootView;
     this.chIconHolderItemLanguageEntryCheck = chIconHolderItemLanguageEntryCheck;
     this.chTextHolderItemLanguageEntryLocalizedName = chTextHolderItemLanguageEntryLocalizedName;
     this.chTextHolderItemLanguageEntryName = chTextHolderItemLanguageEntryName;
   }

   @Override
   @NonNull
   public ChConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemLanguageEntryBinding inflate(@NonNull LayoutInflater inflater) {
     // Passes null and false, so the result is a detached root with no container layout
     // parameters.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemLanguageEntryBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // attachToRoot stays false even when attaching, because inflate would otherwise return the
     // parent, and bind would receive the parent instead of the entry root.
     View root = inflater.inflate(R.layout.ch_holder_item_language_entry, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemLanguageEntryBinding bind(@NonNull View rootView) {
     int id;
     // id is reassigned before each lookup so that, after a break, it names the view that failed.
     // If only the name text is missing, the check icon and localized name are found and id ends
     // as R.id.ch_textHolderItemLanguageEntryName.
     missingId: {
       id = R.id.ch_iconHolderItemLanguageEntryCheck;
       ChImageView chIconHolderItemLanguageEntryCheck = (ChImageView) ViewBindings.findChildViewById(rootView, id);
       if (chIconHolderItemLanguageEntryCheck == null) {
         break missingId;
       }

       id = R.id.ch_textHolderItemLanguageEntryLocalizedName;
       ChTextView chTextHolderItemLanguageEntryLocalizedName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextHolderItemLanguageEntryLocalizedName == null) {
         break missingId;
       }

       id = R.id.ch_textHolderItemLanguageEntryName;
       ChTextView chTextHolderItemLanguageEntryName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextHolderItemLanguageEntryName == null) {
         break missingId;
       }

       return new ChHolderItemLanguageEntryBinding((ChConstraintLayout) rootView,
           chIconHolderItemLanguageEntryCheck, chTextHolderItemLanguageEntryLocalizedName,
           chTextHolderItemLanguageEntryName);
     }
     // Turns the failing numeric id into a readable resource name for the exception message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
