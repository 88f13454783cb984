package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_dialog_bottomsheet_base, rooted in a ChFrameLayout.
 */
public final class ChDialogBottomsheetBaseBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final ChLinearLayout chLayoutDialogContent;

   private ChDialogBottomsheetBaseBinding(@NonNull ChFrameLayout rootView, @NonNull ChLinearLayout chLayoutDialogContent) {
     this.rootView = rootView;
     this.chLayoutDialogContent = chLayoutDialogContent;
   }

   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChDialogBottomsheetBaseBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChDialogBottomsheetBaseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_dialog_bottomsheet_base, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChDialogBottomsheetBaseBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_layoutDialogContent;
       ChLinearLayout chLayoutDialogContent = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutDialogContent == null) {
         break missingId;
       }

       return new ChDialogBottomsheetBaseBinding((ChFrameLayout) rootView, chLayoutDialogContent);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
