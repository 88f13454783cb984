/*
 * Collects typed handles to the date-and-time picker panel: calendar and time text fields, clear,
 * close and submit buttons, and a date picker paired with a time picker. inflate creates the
 * layout detached, attaches it to parent only when asked, and passes the root to bind, which
 * resolves all seven children by id before constructing the binding. Only bind calls the private
 * constructor, and the fields never change afterwards.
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
import io.channel.plugin.android.view.base.ChTimePicker;
import io.channel.plugin.android.view.form.ChTextField;

/**
 * Binding for R.layout.ch_component_date_time_picker, rooted in a ChLinearLayout.
 */
public final class ChComponentDateTimePickerBinding implements ViewBinding {
   /**
    * Root view returned by getRoot; it is typed as ChLinearLayout because bind casts the inflated
    * root to that class.
    */
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChTextField chButtonDateTimePickerCalendar;

   @NonNull
   public final BezierButton chButtonDateTimePickerClear;

   @NonNull
   public final ChImageView chButtonDateTimePickerClose;

   @NonNull
   public final BezierButton chButtonDateTimePickerSubmit;

   @NonNull
   public final ChTextField chButtonDateTimePickerTime;

   @NonNull
   public final ChDatePicker chDatePickerDateTimePicker;

   @NonNull
   public final ChTimePicker chTimePickerDateTimePicker;

   private ChComponentDateTimePickerBinding(@NonNull ChLinearLayout rootView, @NonNull ChTextField chButtonDateTimePickerCalendar, @NonNull BezierButton chButtonDateTimePickerClear, @NonNull ChImageView chButtonDateTimePickerClose, @NonNull BezierButton chButtonDateTimePickerSubmit, @NonNull ChTextField chButtonDateTimePickerTime, @NonNull ChDatePicker chDatePickerDateTimePicker, @NonNull ChTimePicker chTimePickerDateTimePicker) {
     this.rootView = rootView;
     this.chButtonDateTimePickerCalendar = chButtonDateTimePickerCalendar;
     this.chButtonDateTimePickerClear = chButtonDateTimePickerClear;
     this.chButtonDateTimePickerClose = chButtonDateTimePickerClose;
     this.chButtonDateTimePickerSubmit = chButtonDateTimePickerSubmit;
     this.chButtonDateTimePickerTime = chButtonDateTimePickerTime;
     this.chDatePickerDateTimePicker = chDatePickerDateTimePicker;
     this.chTimePickerDateTimePicker = chTimePickerDateTimePicker;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The third argument stays false even when attaching, so the inflater only uses parent for
     // layout params, and the explicit addView below does the attaching.
     View root = inflater.inflate(R.layout.ch_component_date_time_picker, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentDateTimePickerBinding bind(@NonNull View rootView) {
     int id;
     // The label turns the sequence into a guard chain: id is reassigned before every lookup, so
     // when a lookup comes back null and control jumps past the block, id still names that view.
     // If, say, ch_buttonDateTimePickerTime is absent, the four earlier views were found, the two
     // picker lookups are skipped, and the error names ch_buttonDateTimePickerTime.
     missingId: {
       id = R.id.ch_buttonDateTimePickerCalendar;
       ChTextField chButtonDateTimePickerCalendar = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDateTimePickerCalendar == null) {
         break missingId;
       }

       id = R.id.ch_buttonDateTimePickerClear;
       BezierButton chButtonDateTimePickerClear = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDateTimePickerClear == null) {
         break missingId;
       }

       id = R.id.ch_buttonDateTimePickerClose;
       ChImageView chButtonDateTimePickerClose = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDateTimePickerClose == null) {
         break missingId;
       }

       id = R.id.ch_buttonDateTimePickerSubmit;
       BezierButton chButtonDateTimePickerSubmit = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDateTimePickerSubmit == null) {
         break missingId;
       }

       id = R.id.ch_buttonDateTimePickerTime;
       ChTextField chButtonDateTimePickerTime = ViewBindings.findChildViewById(rootView, id);
       if (chButtonDateTimePickerTime == null) {
         break missingId;
       }

       id = R.id.ch_datePickerDateTimePicker;
       ChDatePicker chDatePickerDateTimePicker = ViewBindings.findChildViewById(rootView, id);
       if (chDatePickerDateTimePicker == null) {
         break missingId;
       }

       id = R.id.ch_timePickerDateTimePicker;
       ChTimePicker chTimePickerDateTimePicker = ViewBindings.findChildViewById(rootView, id);
       if (chTimePickerDateTimePicker == null) {
         break missingId;
       }

       // Reached only when all seven lookups returned non-null; the cast to ChLinearLayout is the
       // last check and throws ClassCastException for any other root type.
       return new ChComponentDateTimePickerBinding((ChLinearLayout) rootView, chButtonDateTimePickerCalendar, chButtonDateTimePickerClear, chButtonDateTimePickerClose, chButtonDateTimePickerSubmit, chButtonDateTimePickerTime, chDatePickerDateTimePicker, chTimePickerDateTimePicker);
     }
     // Runs only after a break; the exception is a NullPointerException whose message ends with
     // the full resource name of the missing id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
