/*
 * Binds the lounge activity layout: an error close button, a loader, a navigation tab and a screen
 * pager under a ChFrameLayout root. Unlike the checked bindings, bind only casts the root, and the
 * constructor fills each field with a plain findViewById, so no missing-view exception is raised
 * here.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.R;
import io.channel.plugin.android.feature.lounge.LoungeNavigationTab;
import io.channel.plugin.android.view.ChLoadingBox;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * Binding for R.layout.ch_plugin_activity_lounge, rooted in a ChFrameLayout.
 */
public final class ChPluginActivityLoungeBinding implements ViewBinding {
   @NonNull
   private final ChFrameLayout rootView;

   @NonNull
   public final ChImageView chButtonLoungeErrorClose;

   @NonNull
   public final ChLoadingBox chLoaderLounge;

   @NonNull
   public final LoungeNavigationTab chNavigationTab;

   @NonNull
   public final ViewPager chPagerScreen;

   /**
    * findViewById searches the root and its descendants and returns null for an absent ID; that
    * result is stored as is, so a field is null when the inflated layout has no view with that ID.
    */
   private ChPluginActivityLoungeBinding(@NonNull ChFrameLayout rootView) {
     this.rootView = rootView;
     this.chButtonLoungeErrorClose = rootView.findViewById(R.id.ch_buttonLoungeErrorClose);
     this.chLoaderLounge = rootView.findViewById(R.id.ch_loaderLounge);
     this.chNavigationTab = rootView.findViewById(R.id.ch_navigationTab);
     this.chPagerScreen = rootView.findViewById(R.id.ch_pagerScreen);
   }

   @Override
   @NonNull
   public ChFrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChPluginActivityLoungeBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets attachToParent false; the root is added by hand only when the flag
    * is true, which needs a non-null parent.
    */
   @NonNull
   public static ChPluginActivityLoungeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_plugin_activity_lounge, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * The only check is the cast, which throws ClassCastException if rootView is not a
    * ChFrameLayout.
    */
   @NonNull
   public static ChPluginActivityLoungeBinding bind(@NonNull View rootView) {
     return new ChPluginActivityLoungeBinding((ChFrameLayout) rootView);
   }
}
