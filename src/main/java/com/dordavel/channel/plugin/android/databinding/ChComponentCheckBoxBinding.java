/*
 * Holds typed references to the check box layout's image, bordered container and text views, built
 * either by inflating the layout or by binding a root that is already inflated. Both inflate
 * overloads lead into bind, which looks up each child by id in a fixed order and fails fast with
 * the name of the first one missing.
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
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_component_check_box, rooted in a ChLinearLayout.
 */
public final class ChComponentCheckBoxBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chImageCheckBox;

   @NonNull
   public final ChBorderLayout chLayoutCheckBox;

   @NonNull
   public final ChTextView chTextCheckBox;

   private ChComponentCheckBoxBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chImageCheckBox, @NonNull ChBorderLayout chLayoutCheckBox, @NonNull ChTextView chTextCheckBox) {
     this.rootView = rootView;
     this.chImageCheckBox = chImageCheckBox;
     this.chLayoutCheckBox = chLayoutCheckBox;
     this.chTextCheckBox = chTextCheckBox;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentCheckBoxBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Passing parent with attachToParent false lets the inflater take layout params from parent
     // without attaching the root; attaching happens below only on request, and then parent must
     // not be null.
     View root = inflater.inflate(R.layout.ch_component_check_box, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentCheckBoxBinding bind(@NonNull View rootView) {
     int id;
     // Each step stores its id in id before searching, so breaking out of this block leaves id
     // naming the first absent view; for example, a missing ch_layoutCheckBox skips the text
     // lookup, and that id is reported.
     missingId: {
       id = R.id.ch_imageCheckBox;
       ChImageView chImageCheckBox = ViewBindings.findChildViewById(rootView, id);
       if (chImageCheckBox == null) {
         break missingId;
       }

       id = R.id.ch_layoutCheckBox;
       ChBorderLayout chLayoutCheckBox = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutCheckBox == null) {
         break missingId;
       }

       id = R.id.ch_textCheckBox;
       ChTextView chTextCheckBox = ViewBindings.findChildViewById(rootView, id);
       if (chTextCheckBox == null) {
         break missingId;
       }

       // The root is cast only after every child is found; a root of another type throws
       // ClassCastException here.
       return new ChComponentCheckBoxBinding((ChLinearLayout) rootView, chImageCheckBox, chLayoutCheckBox, chTextCheckBox);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
