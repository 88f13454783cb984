/*
 * Gathers typed references to the date picker panel's calendar field, its clear, close and submit
 * controls, and the picker itself. The one-argument inflate delegates to the three-argument one,
 * which inflates the layout, optionally attaches it and then hands the root to bind; bind can also
 * be called directly on a root inflated elsewhere. Either way the result holds the same five
 * children plus the root.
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
import io.channel.plugin.android.view.base.ChDatePicker;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.form.ChTextField;

/**
 * Binding for R.layout.ch_component_date_picker, rooted in a ChLinearLayout.
 */
public final class ChComponentDatePickerBinding implements ViewBinding {
   /**
    * Kept private and exposed through getRoot, unlike the public child fields.
    */
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChTextField chButtonDatePickerCalendar;

   @NonNull
   public final BezierButton chButtonDatePickerClear;

   @NonNull
   public final ChImageView chButtonDatePickerClose;

   @NonNull
   public final BezierButton chButtonDatePickerSubmit;

   @NonNull
   public final ChDatePicker chDatePickerDatePicker;

   private ChComponentDatePickerBinding(@NonNull ChLinearLayout rootView, @NonNull ChTextField chButtonDatePickerCalendar, @NonNull BezierButton chButtonDatePickerClear, @NonNull ChImageView chButtonDatePickerClose, @NonNull BezierButton chButtonDatePickerSubmit, @NonNull ChDatePicker chDatePickerDatePicker) {
     this.rootView = rootView;
     this.chButtonDatePickerCalendar = chButtonDatePickerCalendar;
     this.chButtonDatePickerClear = chButtonDatePickerClear;
     this.chButtonDatePickerClose = chButtonDatePickerClose;
     this.chButtonDatePickerSubmit = chButtonDatePickerSubmit;
     this.chDatePickerDatePicker = chDatePickerDatePicker;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
     // With no parent, the root gets no parent-derived layout params and is never attached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentDatePickerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_component_date_picker, parent, false);
     // With attachToParent true and a null parent, this call throws NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentDatePickerBinding bind(@NonNull View rootView) {
     int id;
     // The five lookups run in declaration order, and the first null result ends the block, so
     // later views are never searched once one is missing.
     missingId: {
       id = R.id.ch_buttonDatePickerCalendar;
       ChTextField chButtonDatePickerCalendar = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDatePickerCalendar == null) {
         break missingId;
       }

       id = R.id.ch_buttonDatePickerClear;
       BezierButton chButtonDatePickerClear = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDatePickerClear == null) {
         break missingId;
       }

       id = R.id.ch_buttonDatePickerClose;
       ChImageView chButtonDatePickerClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDatePickerClose == null) {
         break missingId;
       }

       id = R.id.ch_buttonDatePickerSubmit;
       BezierButton chButtonDatePickerSubmit = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDatePickerSubmit == null) {
         break missingId;
       }

       id = R.id.ch_datePickerDatePicker;
       ChDatePicker chDatePickerDatePicker = ViewBindings.findChildViewById(rootView, id);
       if (chDatePickerDatePicker == null) {
         break missingId;
       }

       // Each call to bind builds a new binding over the given root; nothing is cached.
       return new ChComponentDatePickerBinding((ChLinearLayout) rootView, chButtonDatePickerCalendar, chButtonDatePickerClear, chButtonDatePickerClose, chButtonDatePickerSubmit, chDatePickerDatePicker);
     }
     // getResourceName turns the numeric id held at the break into its resource name, and the
     // failure surfaces as a NullPointerException carrying that name.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
