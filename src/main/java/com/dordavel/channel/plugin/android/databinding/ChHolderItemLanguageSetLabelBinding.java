/*
 * Wraps the language set label layout, whose root is itself a ChTextView, so the binding exposes
 * only that root through getRoot.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import androidx.viewbinding.ViewBinding;

public final class ChHolderItemLanguageSetLabelBinding implements ViewBinding {
   @NonNull
   private final ChTextView rootView;

   private ChHolderItemLanguageSetLabelBinding(@NonNull ChTextView rootView) {
     this.rootView = rootView;
   }

   @Override
   @NonNull
   public ChTextView getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemLanguageSetLabelBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemLanguageSetLabelBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // bind receives the inflated ChTextView directly, since attaching to the parent is done
     // afterwards by addView.
     View root = inflater.inflate(R.layout.ch_holder_item_language_set_label, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemLanguageSetLabelBinding bind(@NonNull View rootView) {
     // With no child views to look up, the only check is on the root. A null root throws with the
     // message rootView, and a root that is not a ChTextView fails at the cast below.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     return new ChHolderItemLanguageSetLabelBinding((ChTextView) rootView);
   }
}
