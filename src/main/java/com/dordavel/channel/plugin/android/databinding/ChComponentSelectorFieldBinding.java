/*
 * Binds a layout whose root is itself the selector text field, so no child lookups are needed and
 * the same view fills both fields.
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

/**
 * Binding for R.layout.ch_component_selector_field, rooted in a ChTextField.
 */
public final class ChComponentSelectorFieldBinding implements ViewBinding {
   @NonNull
   private final ChTextField rootView;

   @NonNull
   public final ChTextField chTextSelectorField;

   private ChComponentSelectorFieldBinding(@NonNull ChTextField rootView, @NonNull ChTextField chTextSelectorField) {
     this.rootView = rootView;
     this.chTextSelectorField = chTextSelectorField;
   }

   @Override
   @NonNull
   public ChTextField getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentSelectorFieldBinding inflate(@NonNull LayoutInflater inflater) {
     // Convenience form with no parent and no attaching.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentSelectorFieldBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_component_selector_field, parent, false);
     if (attachToParent) {
       // parent must be non-null when attachToParent is true.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentSelectorFieldBinding bind(@NonNull View rootView) {
     // Both arguments are the same cast root, so chTextSelectorField and getRoot return one view;
     // nothing here throws NullPointerException for a missing child, but a root that is not a
     // ChTextField fails the cast with ClassCastException.
     return new ChComponentSelectorFieldBinding((ChTextField) rootView, (ChTextField) rootView);
   }
}
