/*
 * Binds the follow-up contact settings screen, whose root is a ChLoadingBox holding three entries
 * for name, email and mobile number, each with a container layout, a label, an input and an error
 * message text. The inflate overloads inflate the layout and pass its root to bind. bind resolves
 * all twelve child views and throws on the first missing one, so a returned binding has every
 * field set. The mobile number input is a ChMobileNumberInput while the name and email inputs are
 * ChTextField, so code that treats the three inputs alike must handle that type apart.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import io.channel.plugin.android.view.ChLoadingBox;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.form.ChTextField;
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput;

/**
 * Binding for R.layout.ch_plugin_activity_follow_up_contact_settings, rooted in a ChLoadingBox.
 */
public final class ChPluginActivityFollowUpContactSettingsBinding implements ViewBinding {
   /**
    * The root is a ChLoadingBox, not a plain layout, so getRoot returns that type and bind casts
    * the inflated root to it.
    */
   @NonNull
   private final ChLoadingBox rootView;

   @NonNull
   public final ChLinearLayout chLayoutFollowUpContactSettingsEmail;

   @NonNull
   public final ChLinearLayout chLayoutFollowUpContactSettingsMobileNumber;

   @NonNull
   public final ChLinearLayout chLayoutFollowUpContactSettingsName;

   @NonNull
   public final ChTextField chTextFieldFollowUpContactEntryEditEmail;

   /**
    * Unlike the other two inputs this field is a ChMobileNumberInput, even though its name follows
    * the chTextField pattern.
    */
   @NonNull
   public final ChMobileNumberInput chTextFieldFollowUpContactEntryEditMobileNumber;

   @NonNull
   public final ChTextField chTextFieldFollowUpContactEntryEditName;

   /**
    * The error message and label texts are separate ChTextView fields, not part of the inputs, so
    * showing or clearing an error means updating the matching text view directly.
    */
   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditErrorMessageEmail;

   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditErrorMessageMobileNumber;

   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditErrorMessageName;

   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditLabelEmail;

   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditLabelMobileNumber;

   @NonNull
   public final ChTextView chTextFollowUpContactEntryEditLabelName;

   /**
    * Private; only bind calls it, after confirming all twelve views exist.
    */
   private ChPluginActivityFollowUpContactSettingsBinding(@NonNull ChLoadingBox rootView, @NonNull ChLinearLayout chLayoutFollowUpContactSettingsEmail, @NonNull ChLinearLayout chLayoutFollowUpContactSettingsMobileNumber, @NonNull ChLinearLayout chLayoutFollowUpContactSettingsName, @NonNull ChTextField chTextFieldFollowUpContactEntryEditEmail, @NonNull ChMobileNumberInput chTextFieldFollowUpContactEntryEditMobileNumber, @NonNull ChTextField chTextFieldFollowUpContactEntryEditName, @NonNull ChTextView chTextFollowUpContactEntryEditErrorMessageEmail, @NonNull ChTextView chTextFollowUpContactEntryEditErrorMessageMobileNumber, @NonNull ChTextView chTextFollowUpContactEntryEditErrorMessageName, @NonNull ChTextView chTextFollowUpContactEntryEditLabelEmail, @NonNull ChTextView chTextFollowUpContactEntryEditLabelMobileNumber, @NonNull ChTextView chTextFollowUpContactEntryEditLabelName) {
     this.rootView = rootView;
     this.chLayoutFollowUpContactSettingsEmail = chLayoutFollowUpContactSettingsEmail;
     this.chLayoutFollowUpContactSettingsMobileNumber = chLayoutFollowUpContactSettingsMobileNumber;
     this.chLayoutFollowUpContactSettingsName = chLayoutFollowUpContactSettingsName;
     this.chTextFieldFollowUpContactEntryEditEmail = chTextFieldFollowUpContactEntryEditEmail;
     this.chTextFieldFollowUpContactEntryEditMobileNumber = chTextFieldFollowUpContactEntryEditMobileNumber;
     this.chTextFieldFollowUpContactEntryEditName = chTextFieldFollowUpContactEntryEditName;
     this.chTextFollowUpContactEntryEditErrorMessageEmail = chTextFollowUpContactEntryEditErrorMessageEmail;
     this.chTextFollowUpContactEntryEditErrorMessageMobileNumber = chTextFollowUpContactEntryEditErrorMessageMobileNumber;
     this.chTextFollowUpContactEntryEditErrorMessageName = chTextFollowUpContactEntryEditErrorMessageName;
     this.chTextFollowUpContactEntryEditLabelEmail = chTextFollowUpContactEntryEditLabelEmail;
     this.chTextFollowUpContactEntryEditLabelMobileNumber = chTextFollowUpContactEntryEditLabelMobileNumber;
     this.chTextFollowUpContactEntryEditLabelName = chTextFollowUpContactEntryEditLabelName;
   }

   @Override
   @NonNull
   public ChLoadingBox getRoot() {
     return rootView;
   }

   /**
    * Inflates with no parent and without attaching, so the caller places the returned root itself.
    */
   @NonNull
   public static ChPluginActivityFollowUpContactSettingsBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   /**
    * The inflater always gets attachToParent false, so the root is added by hand only when the
    * flag is true, and then parent must be non-null. Passing parent even without attaching lets
    * the inflater build layout params for that container.
    */
   @NonNull
   public static ChPluginActivityFollowUpContactSettingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.ch_plugin_activity_follow_up_contact_settings, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Resolves the twelve IDs in field order: the three containers, then the three inputs, the
    * three error texts and the three labels. id is reassigned before each lookup, so a null result
    * breaks out with id on that view's ID. For example, if only the email error text were absent,
    * six lookups succeed, the seventh sets id to ch_textFollowUpContactEntryEditErrorMessageEmail
    * and returns null, and the exception names that resource.
    */
   @NonNull
   public static ChPluginActivityFollowUpContactSettingsBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = R.id.ch_layoutFollowUpContactSettingsEmail;
       ChLinearLayout chLayoutFollowUpContactSettingsEmail = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutFollowUpContactSettingsEmail == null) {
         break missingId;
       }

       id = R.id.ch_layoutFollowUpContactSettingsMobileNumber;
       ChLinearLayout chLayoutFollowUpContactSettingsMobileNumber = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutFollowUpContactSettingsMobileNumber == null) {
         break missingId;
       }

       id = R.id.ch_layoutFollowUpContactSettingsName;
       ChLinearLayout chLayoutFollowUpContactSettingsName = ViewBindings.findChildViewById(rootView, id);
       if (chLayoutFollowUpContactSettingsName == null) {
         break missingId;
       }

       id = R.id.ch_textFieldFollowUpContactEntryEditEmail;
       ChTextField chTextFieldFollowUpContactEntryEditEmail = ViewBindings.findChildViewById(rootView, id);
       if (chTextFieldFollowUpContactEntryEditEmail == null) {
         break missingId;
       }

       // findChildViewById is generic, so its result is assigned as ChMobileNumberInput without an
       // explicit cast; a view of another type under this ID fails with ClassCastException at this
       // assignment.
       id = R.id.ch_textFieldFollowUpContactEntryEditMobileNumber;
       ChMobileNumberInput chTextFieldFollowUpContactEntryEditMobileNumber = ViewBindings.findChildViewById(rootView, id);
       if (chTextFieldFollowUpContactEntryEditMobileNumber == null) {
         break missingId;
       }

       id = R.id.ch_textFieldFollowUpContactEntryEditName;
       ChTextField chTextFieldFollowUpContactEntryEditName = ViewBindings.findChildViewById(rootView, id);
       if (chTextFieldFollowUpContactEntryEditName == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditErrorMessageEmail;
       ChTextView chTextFollowUpContactEntryEditErrorMessageEmail = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditErrorMessageEmail == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditErrorMessageMobileNumber;
       ChTextView chTextFollowUpContactEntryEditErrorMessageMobileNumber = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditErrorMessageMobileNumber == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditErrorMessageName;
       ChTextView chTextFollowUpContactEntryEditErrorMessageName = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditErrorMessageName == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditLabelEmail;
       ChTextView chTextFollowUpContactEntryEditLabelEmail = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditLabelEmail == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditLabelMobileNumber;
       ChTextView chTextFollowUpContactEntryEditLabelMobileNumber = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditLabelMobileNumber == null) {
         break missingId;
       }

       id = R.id.ch_textFollowUpContactEntryEditLabelName;
       ChTextView chTextFollowUpContactEntryEditLabelName = ViewBindings.findChildViewById(rootView, id);
       if (chTextFollowUpContactEntryEditLabelName == null) {
         break missingId;
       }

       // All twelve lookups succeeded; the root cast throws ClassCastException if the layout's
       // root is not a ChLoadingBox.
       return new ChPluginActivityFollowUpContactSettingsBinding((ChLoadingBox) rootView, chLayoutFollowUpContactSettingsEmail, chLayoutFollowUpContactSettingsMobileNumber, chLayoutFollowUpContactSettingsName, chTextFieldFollowUpContactEntryEditEmail, chTextFieldFollowUpContactEntryEditMobileNumber, chTextFieldFollowUpContactEntryEditName, chTextFollowUpContactEntryEditErrorMessageEmail, chTextFollowUpContactEntryEditErrorMessageMobileNumber, chTextFollowUpContactEntryEditErrorMessageName, chTextFollowUpContactEntryEditLabelEmail, chTextFollowUpContactEntryEditLabelMobileNumber, chTextFollowUpContactEntryEditLabelName);
     }
     // Builds the message from the resource name of the first missing ID and reports it as a
     // NullPointerException instead of returning a partial binding.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
