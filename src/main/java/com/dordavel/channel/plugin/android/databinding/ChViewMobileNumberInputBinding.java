/*
 * Inflates the mobile-number input layout, whose root is a ChTextField, and binds the single
 * CountryCodeView inside it. The inflate overloads pass the root to bind, which requires that
 * child and throws with its id's name if it is absent.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.form.ChTextField;
import io.channel.plugin.android.view.form.custom.CountryCodeView;

/**
 * Binding for R.layout.ch_view_mobile_number_input, rooted in a ChTextField.
 */
public final class ChViewMobileNumberInputBinding implements ViewBinding {
   @NonNull
   private final ChTextField rootView;

   @NonNull
   public final CountryCodeView chCountryMobileNumberInputSelectCountry;

   private ChViewMobileNumberInputBinding(@NonNull ChTextField rootView, @NonNull CountryCodeView chCountryMobileNumberInputSelectCountry) {
     this.rootView = rootView;
     this.chCountryMobileNumberInputSelectCountry = chCountryMobileNumberInputSelectCountry;
   }

   /**
    * Returns the root as ChTextField, the type bind cast it to.
    */
   @Override
   @NonNull
   public ChTextField getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewMobileNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewMobileNumberInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The inflater never attaches; addView does, so attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.ch_view_mobile_number_input, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewMobileNumberInputBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       // This is the only required child, so any layout without it cannot be bound. The cast below
       // also fails if the root is not a ChTextField.
       id = R.id.ch_countryMobileNumberInputSelectCountry;
       CountryCodeView chCountryMobileNumberInputSelectCountry = ViewBindings.findChildViewById(rootView, id);
       if (chCountryMobileNumberInputSelectCountry == null) {
         break missingId;
       }

       return new ChViewMobileNumberInputBinding((ChTextField) rootView, chCountryMobileNumberInputSelectCountry);
     }
     // The message reads "Missing required view with ID: " followed by the resource name that
     // getResourceName returns for id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
