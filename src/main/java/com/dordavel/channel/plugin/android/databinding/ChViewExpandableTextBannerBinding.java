/*
 * Inflates the expandable-text banner layout and binds its BezierButton and ExpandableTextView
 * into a holder rooted at a ChLinearLayout. Both inflate overloads call bind, which looks up the
 * two children by id. It either builds the holder or throws, naming the first id it could not
 * find. The bound fields are final and set once.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import io.channel.plugin.android.feature.chat.view.ExpandableTextView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_view_expandable_text_banner, rooted in a ChLinearLayout.
 */
public final class ChViewExpandableTextBannerBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final BezierButton chButtonExpandableTextBanner;

   @NonNull
   public final ExpandableTextView chTextExpandableTextBanner;

   /**
    * Only bind constructs instances, so both view references are non-null in every holder.
    */
   private ChViewExpandableTextBannerBinding(@NonNull ChLinearLayout rootView, @NonNull BezierButton chButtonExpandableTextBanner, @NonNull ExpandableTextView chTextExpandableTextBanner) {
     this.rootView = rootView;
     this.chButtonExpandableTextBanner = chButtonExpandableTextBanner;
     this.chTextExpandableTextBanner = chTextExpandableTextBanner;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChViewExpandableTextBannerBinding inflate(@NonNull LayoutInflater inflater) {
     // Null parent and no attach: the tree is detached and inflated without parent layout params.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChViewExpandableTextBannerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     // Inflating unattached returns the layout's own root for bind. The optional addView then
     // attaches it, and throws a NullPointerException if attachToParent is true but parent is
     // null.
     View root = inflater.inflate(R.layout.ch_view_expandable_text_banner, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChViewExpandableTextBannerBinding bind(@NonNull View rootView) {
     int id;
     // If the button is found but the text view is not, the break leaves id set to
     // R.id.ch_textExpandableTextBanner and the exception names it.
     missingId: {
       id = R.id.ch_buttonExpandableTextBanner;
       BezierButton chButtonExpandableTextBanner = ViewBindings.findChildViewById(rootView, id);
       if (chButtonExpandableTextBanner == null) {
         break missingId;
       }

       id = R.id.ch_textExpandableTextBanner;
       ExpandableTextView chTextExpandableTextBanner = ViewBindings.findChildViewById(rootView, id);
       if (chTextExpandableTextBanner == null) {
         break missingId;
       }

       return new ChViewExpandableTextBannerBinding((ChLinearLayout) rootView, chButtonExpandableTextBanner, chTextExpandableTextBanner);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
