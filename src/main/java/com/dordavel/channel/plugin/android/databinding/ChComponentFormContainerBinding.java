/*
 * Binds the form container layout, exposing its edit and submit buttons, the linear layout that
 * holds form groups, and the follow-up notice text. inflate and bind share one path: inflate
 * produces the root, and bind resolves each child by id, rejecting any root that lacks one.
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
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.base.ChLinearLayout;

/**
 * Binding for R.layout.ch_component_form_container, rooted in a ChLinearLayout.
 */
public final class ChComponentFormContainerBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final BezierButton chButtonFormContainerEdit;

   @NonNull
   public final BezierButton chButtonFormContainerSubmit;

   /**
    * Same view class as the root, but a separate child found by id in bind, not the root itself.
    */
   @NonNull
   public final ChLinearLayout chLayoutFormContainerGroups;

   @NonNull
   public final ChTextView chTextFormContainerFollowUpNotice;

   private ChComponentFormContainerBinding(@NonNull ChLinearLayout rootView, @NonNull BezierButton chButtonFormContainerEdit, @NonNull BezierButton chButtonFormContainerSubmit, @NonNull ChLinearLayout chLayoutFormContainerGroups, @NonNull ChTextView chTextFormContainerFollowUpNotice) {
     this.rootView = rootView;
     this.chButtonFormContainerEdit = chButtonFormContainerEdit;
     this.chButtonFormContainerSubmit = chButtonFormContainerSubmit;
     this.chLayoutFormContainerGroups = chLayoutFormContainerGroups;
     this.chTextFormContainerFollowUpNotice = chTextFormContainerFollowUpNotice;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChComponentFormContainerBinding inflate(@NonNull LayoutInflater inflater) {
     // Shortcut for a detached root: no parent, nothing attached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChComponentFormContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_component_form_container, parent, false);
     // Attaching is done by hand after inflation, so parent must be non-null whenever
     // attachToParent is true.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChComponentFormContainerBinding bind(@NonNull View rootView) {
     int id;
     // Lookups follow the field order, and a break at any step jumps to the error path with id set
     // to that step's resource id; for example, a missing follow-up notice is reported only after
     // both buttons and the groups layout were found.
     missingId: {
       id = R.id.ch_buttonFormContainerEdit;
       BezierButton chButtonFormContainerEdit = ViewBindings.findChildViewById(rootView, id);
       if (chButtonFormContainerEdit == null) {
         break missingId;
       }

       id = R.id.ch_buttonFormContainerSubmit;
       BezierButton chButtonFormContainerSubmit = ViewBindings.findChildViewById(rootView, id);
       if (chButtonFormContainerSubmit == null) {
         break missingId;
       }

       id = R.id.ch_layoutFormContainerGroups;
       ChLinearLayout chLayoutFormContainerGroups = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutFormContainerGroups == null) {
         break missingId;
       }

       id = R.id.ch_textFormContainerFollowUpNotice;
       ChTextView chTextFormContainerFollowUpNotice = ViewBindings.findChildViewById(rootView, id);
       if (chTextFormContainerFollowUpNotice == null) {
         break missingId;
       }

       // Builds a fresh binding over rootView on every call; casting the root fails with
       // ClassCastException if it is not a ChLinearLayout.
       return new ChComponentFormContainerBinding((ChLinearLayout) rootView, chButtonFormContainerEdit, chButtonFormContainerSubmit, chLayoutFormContainerGroups, chTextFormContainerFollowUpNotice);
     }
     // Converts the stored numeric id to its name so the thrown message is readable.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
