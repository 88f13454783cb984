/*
 * Binds the views of the chat placeholder item layout to typed fields. The inflate methods build
 * the view tree from R.layout.ch_holder_item_chat_placeholder and hand its root to bind. bind
 * looks up the avatar, the operation-time button, the name text and the description banner by id,
 * then passes them with the root to the private constructor. The fields are final, so callers read
 * them instead of repeating id lookups, and bind fails with a NullPointerException naming the
 * first required id it cannot find.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.button.OperationTimeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemChatPlaceholderBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final AvatarLayout chAvatarChatPlaceholder;

   @NonNull
   public final OperationTimeView chButtonChatPlaceholderOperationTime;

   @NonNull
   public final ChTextView chTextChatPlaceholderName;

   @NonNull
   public final ExpandableTextBannerView chViewChatPlaceholderDescription;

   private ChHolderItemChatPlaceholderBinding(@NonNull ChLinearLayout rootView,
       @NonNull AvatarLayout chAvatarChatPlaceholder,
       @NonNull OperationTimeView chButtonChatPlaceholderOperationTime,
       @NonNull ChTextView chTextChatPlaceholderName,
       @NonNull ExpandableTextBannerView chViewChatPlaceholderDescription) {
     this.rootView = rootView;
     this.chAvatarChatPlaceholder = chAvatarChatPlaceholder;
     this.chButtonChatPlaceholderOperationTime = chButtonChatPlaceholderOperationTime;
     this.chTextChatPlaceholderName = chTextChatPlaceholderName;
     this.chViewChatPlaceholderDescription = chViewChatPlaceholderDescription;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemChatPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent means the root gets no layout parameters from a container and stays detached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemChatPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // The parent is passed with attachToRoot false so it can still supply layout parameters.
     // Attaching is done by hand below so bind always receives the layout's own root; if inflate
     // attached, it would return the parent instead.
     View root = inflater.inflate(R.layout.ch_holder_item_chat_placeholder, parent, false);
     // A true attachToParent needs a non-null parent, or addView throws.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemChatPlaceholderBinding bind(@NonNull View rootView) {
     int id;
     // Each failed lookup breaks out of this block with id still holding the id that failed. For
     // example, if the name text is absent, id is R.id.ch_textChatPlaceholderName and the two
     // earlier views were found.
     missingId: {
       id = R.id.ch_avatarChatPlaceholder;
       AvatarLayout chAvatarChatPlaceholder = (AvatarLayout) ViewBindings.findChildViewById(rootView, id);
       if (chAvatarChatPlaceholder == null) {
         break missingId;
       }

       id = R.id.ch_buttonChatPlaceholderOperationTime;
       OperationTimeView chButtonChatPlaceholderOperationTime = (OperationTimeView) ViewBindings.findChildViewById(rootView, id);
       if (chButtonChatPlaceholderOperationTime == null) {
         break missingId;
       }

       id = R.id.ch_textChatPlaceholderName;
       ChTextView chTextChatPlaceholderName = (ChTextView) ViewBindings.findChildViewById(rootView, id);
       if (chTextChatPlaceholderName == null) {
         break missingId;
       }

       id = R.id.ch_viewChatPlaceholderDescription;
       ExpandableTextBannerView chViewChatPlaceholderDescription = (ExpandableTextBannerView) ViewBindings.findChildViewById(rootView, id);
       if (chViewChatPlaceholderDescription == null) {
         break missingId;
       }

       // The root is cast to ChLinearLayout only after all four lookups succeed, so a root of
       // another type throws ClassCastException here.
       return new ChHolderItemChatPlaceholderBinding((ChLinearLayout) rootView,
           chAvatarChatPlaceholder, chButtonChatPlaceholderOperationTime,
           chTextChatPlaceholderName, chViewChatPlaceholderDescription);
     }
     // getResourceName turns the numeric id into its resource name so the message says which view
     // is missing.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
