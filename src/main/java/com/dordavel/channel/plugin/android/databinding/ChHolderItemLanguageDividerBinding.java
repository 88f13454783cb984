/*
 * Wraps the language divider layout, whose root is a lone ChView with no children to bind, so the
 * binding holds just that root.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChView;

import androidx.viewbinding.ViewBinding;

public final class ChHolderItemLanguageDividerBinding implements ViewBinding {
   @NonNull
   private final ChView rootView;

   private ChHolderItemLanguageDividerBinding(@NonNull ChView rootView) {
     this.rootView = rootView;
   }

   @Override
   @NonNull
   public ChView getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemLanguageDividerBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemLanguageDividerBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_holder_item_language_divider, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemLanguageDividerBinding bind(@NonNull View rootView) {
     // With no child lookups there is no id to report, so a null root is rejected here with the
     // message rootView instead of a resource name.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     // A root of any type other than ChView throws ClassCastException at this cast.
     return new ChHolderItemLanguageDividerBinding((ChView) rootView);
   }
}
