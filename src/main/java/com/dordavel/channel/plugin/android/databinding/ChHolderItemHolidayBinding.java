/*
 * Binds the holiday item layout, a ChLinearLayout root holding one text view, so callers get
 * chTextHoliday without looking it up. inflate creates the tree and bind resolves that single id,
 * throwing a NullPointerException with its resource name if it is absent.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemHolidayBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChTextView chTextHoliday;

   private ChHolderItemHolidayBinding(@NonNull ChLinearLayout rootView,
       @NonNull ChTextView chTextHoliday) {
     this.rootView = rootView;
     this.chTextHoliday = chTextHoliday;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemHolidayBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemHolidayBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_holder_item_holiday, parent, false);
     // attachToParent true with a null parent fails in addView; the one-argument inflate avoids
     // this by passing false.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemHolidayBinding bind(@NonNull View rootView) {
     int id;
     // With a single lookup, any break here means ch_textHoliday was missing, and id already holds
     // it for the message below.
     missingId: {
       id = R.id.ch_textHoliday;
       ChTextView chTextHoliday = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextHoliday == null) {
         break missingId;
       }

       return new ChHolderItemHolidayBinding((ChLinearLayout) rootView, chTextHoliday);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
