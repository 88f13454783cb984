/*
 * Inflates the country-code layout and binds its image and text views into a holder rooted at a
 * ChLinearLayout. Both inflate overloads route through bind, which finds the two children by id
 * and throws, naming the id, if either is absent.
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
 * Binding for R.layout.ch_view_country_code, rooted in a ChLinearLayout.
 */
public final class ChViewCountryCodeBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chImageCountryCode;

   @NonNull
   public final ChTextView chTextCountryCode;

   /**
    * Private; bind is the only caller, and it passes only non-null views.
    */
   private ChViewCountryCodeBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chImageCountryCode, @NonNull ChTextView chTextCountryCode) {
     this.rootView = rootView;
     this.chImageCountryCode = chImageCountryCode;
     this.chTextCountryCode = chTextCountryCode;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewCountryCodeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The parent is used only for layout params; attaching happens through addView, so
     // attachToParent true with a null parent throws a NullPointerException.
     View root = inflater.inflate(R.layout.ch_view_country_code, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewCountryCodeBinding bind(@NonNull View rootView) {
     int id;
     // Lookups run image first, then text. A break exits the block with id still holding the
     // failed lookup, so construction is skipped.
     missingId: {
       id = R.id.ch_imageCountryCode;
       ChImageView chImageCountryCode = ViewBindings.findChildViewById(rootView, id);
       if (chImageCountryCode == null) {
         break missingId;
       }

       id = R.id.ch_textCountryCode;
       ChTextView chTextCountryCode = ViewBindings.findChildViewById(rootView, id);
       if (chTextCountryCode == null) {
         break missingId;
       }

       return new ChViewCountryCodeBinding((ChLinearLayout) rootView, chImageCountryCode, chTextCountryCode);
     }
     // If both views are missing, only ch_imageCountryCode is reported, because its lookup runs
     // first.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
