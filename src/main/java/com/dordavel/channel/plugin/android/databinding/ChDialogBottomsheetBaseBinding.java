/*
 * Wraps the base bottom sheet dialog layout, whose root doubles as the content container. bind
 * does no child lookup and stores the same root view as both rootView and chLayoutDialogContent.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_dialog_bottomsheet_base, rooted in a ChLinearLayout.
 */
public final class ChDialogBottomsheetBaseBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   /**
    * The same object as rootView, so views added here go straight into the root ChLinearLayout.
    */
   @NonNull
   public final ChLinearLayout chLayoutDialogContent;

   private ChDialogBottomsheetBaseBinding(@NonNull ChLinearLayout rootView, @NonNull ChLinearLayout chLayoutDialogContent) {
     this.rootView = rootView;
     this.chLayoutDialogContent = chLayoutDialogContent;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChDialogBottomsheetBaseBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets attachToParent false; the root is added by hand only when the flag
    * is true, which needs a non-null parent.
    */
   @NonNull
   public static ChDialogBottomsheetBaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_dialog_bottomsheet_base, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Never raises a missing-view error; the only failure is a ClassCastException when rootView is
    * not a ChLinearLayout.
    */
   @NonNull
   public static ChDialogBottomsheetBaseBinding bind(@NonNull View rootView) {
     return new ChDialogBottomsheetBaseBinding((ChLinearLayout) rootView, (ChLinearLayout) rootView);
   }
}
