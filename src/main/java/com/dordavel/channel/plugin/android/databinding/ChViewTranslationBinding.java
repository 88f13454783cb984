/*
 * Inflates the translation layout and binds its undo-translate image view and progress bar into a
 * holder rooted at a ChLinearLayout. Inflate hands the root to bind, which requires both children
 * by id and throws, naming the missing id, before any holder exists.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChProgressBar;

/**
 * Binding for R.layout.ch_view_translation, rooted in a ChLinearLayout.
 */
public final class ChViewTranslationBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChImageView chButtonMessageHolderUndoTranslate;

   @NonNull
   public final ChProgressBar chProgressMessageHolderTranslate;

   /**
    * Reached only from bind, so both fields are non-null.
    */
   private ChViewTranslationBinding(@NonNull ChLinearLayout rootView, @NonNull ChImageView chButtonMessageHolderUndoTranslate, @NonNull ChProgressBar chProgressMessageHolderTranslate) {
     this.rootView = rootView;
     this.chButtonMessageHolderUndoTranslate = chButtonMessageHolderUndoTranslate;
     this.chProgressMessageHolderTranslate = chProgressMessageHolderTranslate;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewTranslationBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent: inflates a detached tree with no parent-derived layout params.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewTranslationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // The root returned here is always the layout's own root, because the inflater is told not to
     // attach. The manual addView that follows needs a non-null parent when attachToParent is
     // true.
     View root = inflater.inflate(R.layout.ch_view_translation, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewTranslationBinding bind(@NonNull View rootView) {
     int id;
     // In this labelled block, a break jumps past the constructor call to the exception code, with
     // id left at the lookup that failed.
     missingId: {
       id = R.id.ch_buttonMessageHolderUndoTranslate;
       ChImageView chButtonMessageHolderUndoTranslate = ViewBindings.findChildViewById(rootView, id);
       if (chButtonMessageHolderUndoTranslate == null) {
         break missingId;
       }

       id = R.id.ch_progressMessageHolderTranslate;
       ChProgressBar chProgressMessageHolderTranslate = ViewBindings.findChildViewById(rootView, id);
       if (chProgressMessageHolderTranslate == null) {
         break missingId;
       }

       return new ChViewTranslationBinding((ChLinearLayout) rootView, chButtonMessageHolderUndoTranslate, chProgressMessageHolderTranslate);
     }
     // If neither child exists, the message names ch_buttonMessageHolderUndoTranslate, the first
     // id tried.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
