/*
 * Wraps the form group layout with typed access to its content container, title text and error
 * text, obtained by inflating the layout or by binding a given root. bind checks each required
 * child in turn and throws, naming the first missing id, rather than returning a partial binding.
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
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_component_form_group, rooted in a ChLinearLayout.
 */
public final class ChComponentFormGroupBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   /**
    * A child container found by id, distinct from the root even though both are ChLinearLayout.
    */
   @NonNull
   public final ChLinearLayout chLayoutFormGroupContent;

   @NonNull
   public final ChTextView chTextFormGroupError;

   @NonNull
   public final ChTextView chTextFormGroupTitle;

   private ChComponentFormGroupBinding(@NonNull ChLinearLayout rootView, @NonNull ChLinearLayout chLayoutFormGroupContent, @NonNull ChTextView chTextFormGroupError, @NonNull ChTextView chTextFormGroupTitle) {
     this.rootView = rootView;
     this.chLayoutFormGroupContent = chLayoutFormGroupContent;
     this.chTextFormGroupError = chTextFormGroupError;
     this.chTextFormGroupTitle = chTextFormGroupTitle;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentFormGroupBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentFormGroupBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Inflated without attaching, so parent only supplies layout params; attachToParent then
     // decides whether addView runs.
     View root = inflater.inflate(R.layout.ch_component_form_group, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentFormGroupBinding bind(@NonNull View rootView) {
     int id;
     // The three lookups run in the order content, error, title; id always holds the id being
     // searched, so a null result leaves it naming that view when control leaves the block.
     missingId: {
       id = R.id.ch_layoutFormGroupContent;
       ChLinearLayout chLayoutFormGroupContent = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutFormGroupContent == null) {
         break missingId;
       }

       id = R.id.ch_textFormGroupError;
       ChTextView chTextFormGroupError = ViewBindings.findChildViewById(rootView, id);
       if (chTextFormGroupError == null) {
         break missingId;
       }

       id = R.id.ch_textFormGroupTitle;
       ChTextView chTextFormGroupTitle = ViewBindings.findChildViewById(rootView, id);
       if (chTextFormGroupTitle == null) {
         break missingId;
       }

       // Only reached with all three children present; the root cast throws ClassCastException for
       // a root that is not a ChLinearLayout.
       return new ChComponentFormGroupBinding((ChLinearLayout) rootView, chLayoutFormGroupContent, chTextFormGroupError, chTextFormGroupTitle);
     }
     String missingId = rootView.getResources().getResourceName(id);
     // A missing child surfaces as a NullPointerException, never as a null return.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
