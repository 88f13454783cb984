/*
 * Gives typed access to the text field layout: the edit text, a click wrapper view, inner and
 * outer bordered layouts, and left and right content frames. inflate passes its detached or
 * attached root to bind, which looks up five children by id and reuses the root itself as the
 * outer layout. The result either holds all six views, or bind throws, naming the first missing
 * id.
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
import io.channel.plugin.android.view.base.ChEditText;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChView;

/**
 * Binding for R.layout.ch_component_text_field, rooted in a ChBorderLayout.
 */
public final class ChComponentTextFieldBinding implements ViewBinding {
   @NonNull
   private final ChBorderLayout rootView;

   @NonNull
   public final ChEditText chEditTextField;

   @NonNull
   public final ChView chLayoutTextFieldClickWrapper;

   @NonNull
   public final ChBorderLayout chLayoutTextFieldInner;

   @NonNull
   public final ChFrameLayout chLayoutTextFieldLeftContent;

   /**
    * Set from the root rather than from a child lookup, so it is the same object getRoot returns.
    */
   @NonNull
   public final ChBorderLayout chLayoutTextFieldOuter;

   @NonNull
   public final ChFrameLayout chLayoutTextFieldRightContent;

   private ChComponentTextFieldBinding(@NonNull ChBorderLayout rootView, @NonNull ChEditText chEditTextField, @NonNull ChView chLayoutTextFieldClickWrapper, @NonNull ChBorderLayout chLayoutTextFieldInner, @NonNull ChFrameLayout chLayoutTextFieldLeftContent, @NonNull ChBorderLayout chLayoutTextFieldOuter, @NonNull ChFrameLayout chLayoutTextFieldRightContent) {
     this.rootView = rootView;
     this.chEditTextField = chEditTextField;
     this.chLayoutTextFieldClickWrapper = chLayoutTextFieldClickWrapper;
     this.chLayoutTextFieldInner = chLayoutTextFieldInner;
     this.chLayoutTextFieldLeftContent = chLayoutTextFieldLeftContent;
     this.chLayoutTextFieldOuter = chLayoutTextFieldOuter;
     this.chLayoutTextFieldRightContent = chLayoutTextFieldRightContent;
   }

   @Override
   @NonNull
   public ChBorderLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentTextFieldBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Parent only supplies layout params here; attaching is left to the conditional addView.
     View root = inflater.inflate(R.layout.ch_component_text_field, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentTextFieldBinding bind(@NonNull View rootView) {
     int id;
     // Five lookups in field order, skipping the outer layout; each assigns id first, so if, say,
     // ch_layoutTextFieldLeftContent is absent, the right content frame is never searched and that
     // id goes into the error.
     missingId: {
       id = R.id.ch_editTextField;
       ChEditText chEditTextField = ViewBindings.findChildViewById(rootView, id);
       if (chEditTextField == null) {
         break missingId;
       }

       id = R.id.ch_layoutTextFieldClickWrapper;
       ChView chLayoutTextFieldClickWrapper = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutTextFieldClickWrapper == null) {
         break missingId;
       }

       id = R.id.ch_layoutTextFieldInner;
       ChBorderLayout chLayoutTextFieldInner = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutTextFieldInner == null) {
         break missingId;
       }

       id = R.id.ch_layoutTextFieldLeftContent;
       ChFrameLayout chLayoutTextFieldLeftContent = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutTextFieldLeftContent == null) {
         break missingId;
       }

       id = R.id.ch_layoutTextFieldRightContent;
       ChFrameLayout chLayoutTextFieldRightContent = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutTextFieldRightContent == null) {
         break missingId;
       }

       // The root is cast twice, once as the binding root and once as chLayoutTextFieldOuter; a
       // root of another class throws ClassCastException at the first cast.
       return new ChComponentTextFieldBinding((ChBorderLayout) rootView, chEditTextField, chLayoutTextFieldClickWrapper, chLayoutTextFieldInner, chLayoutTextFieldLeftContent, (ChBorderLayout) rootView, chLayoutTextFieldRightContent);
     }
     // Only reached through a break from the block; the message carries the resource name resolved
     // from id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
