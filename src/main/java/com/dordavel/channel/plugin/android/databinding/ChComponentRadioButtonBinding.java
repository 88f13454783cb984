/*
 * Provides the radio button layout's bordered container and label text as typed fields, produced
 * from either a fresh inflation or an existing root. Both entry points end in bind, which requires
 * both children and stops at the first one not found.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_component_radio_button, rooted in a ChLinearLayout.
 */
public final class ChComponentRadioButtonBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChBorderLayout chLayoutRadioButton;

   @NonNull
   public final ChTextView chTextRadioButton;

   private ChComponentRadioButtonBinding(@NonNull ChLinearLayout rootView, @NonNull ChBorderLayout chLayoutRadioButton, @NonNull ChTextView chTextRadioButton) {
     this.rootView = rootView;
     this.chLayoutRadioButton = chLayoutRadioButton;
     this.chTextRadioButton = chTextRadioButton;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
     // Delegates with a null parent and no attaching, giving a root with no parent-derived layout
     // params.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentRadioButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_component_radio_button, parent, false);
     if (attachToParent) {
       // Throws NullPointerException if attachToParent is true but parent is null.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentRadioButtonBinding bind(@NonNull View rootView) {
     int id;
     // Two checks in order: if ch_layoutRadioButton is missing, the text lookup never runs and id
     // still holds the layout's id for the error below.
     missingId: {
       id = R.id.ch_layoutRadioButton;
       ChBorderLayout chLayoutRadioButton = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutRadioButton == null) {
         break missingId;
       }

       id = R.id.ch_textRadioButton;
       ChTextView chTextRadioButton = ViewBindings.findChildViewById(rootView, id);
       if (chTextRadioButton == null) {
         break missingId;
       }

       // The root cast happens last, so a wrong root type only shows up once both children are
       // found.
       return new ChComponentRadioButtonBinding((ChLinearLayout) rootView, chLayoutRadioButton, chTextRadioButton);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
