/*
 * Binds the attachments item layout, a ChLinearLayout root holding one grid attachment group and
 * two linear groups, origin and others. inflate builds the tree from
 * R.layout.ch_holder_item_layout_attachments and passes its root to bind. bind finds the three
 * groups by id in the order grid, origin, others and constructs the binding. The two linear groups
 * share a type, so each is told apart only by its own id.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.view.attachment.AttachmentGroupGridLayout;
import com.dordavel.channel.plugin.android.activity.chat.view.attachment.AttachmentGroupLinearLayout;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderItemLayoutAttachmentsBinding implements ViewBinding {
   @NonNull
   private final ChLinearLayout rootView;

   @NonNull
   public final AttachmentGroupGridLayout chLayoutAttachmentsGroupGrid;

   @NonNull
   public final AttachmentGroupLinearLayout chLayoutAttachmentsGroupOrigin;

   @NonNull
   public final AttachmentGroupLinearLayout chLayoutAttachmentsGroupOthers;

   private ChHolderItemLayoutAttachmentsBinding(@NonNull ChLinearLayout rootView,
       @NonNull AttachmentGroupGridLayout chLayoutAttachmentsGroupGrid,
       @NonNull AttachmentGroupLinearLayout chLayoutAttachmentsGroupOrigin,
       @NonNull AttachmentGroupLinearLayout chLayoutAttachmentsGroupOthers) {
     this.rootView = rootView;
     this.chLayoutAttachmentsGroupGrid = chLayoutAttachmentsGroupGrid;
     this.chLayoutAttachmentsGroupOrigin = chLayoutAttachmentsGroupOrigin;
     this.chLayoutAttachmentsGroupOthers = chLayoutAttachmentsGroupOthers;
   }

   @Override
   @NonNull
   public ChLinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ChHolderItemLayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
     // Detached inflation; the caller adds getRoot to a container itself if needed.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ChHolderItemLayoutAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
     // Inflating without attaching keeps root as the item's own view, which bind needs; the
     // parent, when given, only shapes its layout parameters.
     View root = inflater.inflate(R.layout.ch_holder_item_layout_attachments, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ChHolderItemLayoutAttachmentsBinding bind(@NonNull View rootView) {
     int id;
     // A missing group ends the lookups at once. If the origin group is absent, id is
     // R.id.ch_layoutAttachmentsGroupOrigin, the others group is never searched, and the message
     // below names the origin group.
     missingId: {
       id = R.id.ch_layoutAttachmentsGroupGrid;
       AttachmentGroupGridLayout chLayoutAttachmentsGroupGrid = (AttachmentGroupGridLayout) ViewBindings.findChildViewById(rootView, id);
       if (chLayoutAttachmentsGroupGrid == null) {
         break missingId;
       }

       id = R.id.ch_layoutAttachmentsGroupOrigin;
       AttachmentGroupLinearLayout chLayoutAttachmentsGroupOrigin = (AttachmentGroupLinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (chLayoutAttachmentsGroupOrigin == null) {
         break missingId;
       }

       id = R.id.ch_layoutAttachmentsGroupOthers;
       AttachmentGroupLinearLayout chLayoutAttachmentsGroupOthers = (AttachmentGroupLinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (chLayoutAttachmentsGroupOthers == null) {
         break missingId;
       }

       return new ChHolderItemLayoutAttachmentsBinding((ChLinearLayout) rootView,
           chLayoutAttachmentsGroupGrid, chLayoutAttachmentsGroupOrigin,
           chLayoutAttachmentsGroupOthers);
     }
     // Reached only by a break, so id always holds a lookup that returned null.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
