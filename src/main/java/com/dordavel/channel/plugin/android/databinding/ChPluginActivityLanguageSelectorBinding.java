/*
 * Binds the language selector screen: an empty-state layout, a loading box, a list and a search
 * field, all under a ChLinearLayout root. inflate builds the layout and passes the root to bind.
 * bind needs all four child views and throws a NullPointerException naming the first one missing.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.view.ChLoadingBox;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.form.ChTextField;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

/**
 * Binding for R.layout.ch_plugin_activity_language_selector, rooted in a ChLinearLayout.
 */
public final class ChPluginActivityLanguageSelectorBinding implements ViewBinding {
   /**
    * Exposed through getRoot with its concrete ChLinearLayout type.
    */
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final ChLinearLayout chLayoutDialogBottomSheetLanguageEmpty;

   @NonNull
   public final ChLoadingBox chLoadingBoxDialogBottomSheetLanguageSelector;

   @NonNull
   public final ChRecyclerView chRecyclerDialogBottomSheetLanguageSelector;

   @NonNull
   public final ChTextField chSearchActivityLanguageSelector;

   private ChPluginActivityLanguageSelectorBinding(@NonNull ChLinearLayout rootView, @NonNull ChLinearLayout chLayoutDialogBottomSheetLanguageEmpty, @NonNull ChLoadingBox chLoadingBoxDialogBottomSheetLanguageSelector, @NonNull ChRecyclerView chRecyclerDialogBottomSheetLanguageSelector, @NonNull ChTextField chSearchActivityLanguageSelector) {
     this.rootView = rootView;
     this.chLayoutDialogBottomSheetLanguageEmpty = chLayoutDialogBottomSheetLanguageEmpty;
     this.chLoadingBoxDialogBottomSheetLanguageSelector = chLoadingBoxDialogBottomSheetLanguageSelector;
     this.chRecyclerDialogBottomSheetLanguageSelector = chRecyclerDialogBottomSheetLanguageSelector;
     this.chSearchActivityLanguageSelector = chSearchActivityLanguageSelector;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   /**
    * Inflates with no parent and without attaching, leaving the caller to place the returned root.
    */
   @NonNull
   public static ChPluginActivityLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets attachToParent false; the root is added by hand only when the flag
    * is true, which needs a non-null parent, while a parent passed without attaching still shapes
    * the root's layout params.
    */
   @NonNull
   public static ChPluginActivityLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_plugin_activity_language_selector, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Checks the empty-state layout, the loading box, the list and the search field in that order.
    * For instance, with both the list and the search field missing, id is left at
    * ch_recyclerDialogBottomSheetLanguageSelector when the third lookup returns null, and only
    * that name is reported.
    */
   @NonNull
   public static ChPluginActivityLanguageSelectorBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_layoutDialogBottomSheetLanguageEmpty;
       ChLinearLayout chLayoutDialogBottomSheetLanguageEmpty = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutDialogBottomSheetLanguageEmpty == null) {
         break missingId;
       }

       id = R.id.ch_loadingBoxDialogBottomSheetLanguageSelector;
       ChLoadingBox chLoadingBoxDialogBottomSheetLanguageSelector = ViewBindings.findChildViewById(rootView, id);
       if (chLoadingBoxDialogBottomSheetLanguageSelector == null) {
         break missingId;
       }

       id = R.id.ch_recyclerDialogBottomSheetLanguageSelector;
       ChRecyclerView chRecyclerDialogBottomSheetLanguageSelector = ViewBindings.findChildViewById(rootView, id);
       if (chRecyclerDialogBottomSheetLanguageSelector == null) {
         break missingId;
       }

       id = R.id.ch_searchActivityLanguageSelector;
       ChTextField chSearchActivityLanguageSelector = ViewBindings.findChildViewById(rootView, id);
       if (chSearchActivityLanguageSelector == null) {
         break missingId;
       }

       // Reached only when all four lookups found a view; the root cast throws ClassCastException
       // if it is not a ChLinearLayout.
       return new ChPluginActivityLanguageSelectorBinding((ChLinearLayout) rootView, chLayoutDialogBottomSheetLanguageEmpty, chLoadingBoxDialogBottomSheetLanguageSelector, chRecyclerDialogBottomSheetLanguageSelector, chSearchActivityLanguageSelector);
     }
     // Resolves the failing ID to its resource name so the NullPointerException identifies the
     // missing view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
