/*
 * Turns the user message row layout into typed references. These cover the resend button, a
 * placeholder view, the contents container, the date text, a tail padding view and the message
 * text view. `inflate` creates the tree from the layout resource and may attach it to a parent,
 * then delegates to `bind`. `bind` resolves all six children by id in a fixed order and builds the
 * binding only if none is missing. Otherwise it throws with the name of the first id that failed.
 * Callers must keep the layout's ids and view types in step with these lookups and casts.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.UserMessageTextView;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.base.ChView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderUserMessageBinding implements ViewBinding {

  /**
   * Top-level `ChConstraintLayout` of the row; it is reachable only through `getRoot()`, because
   * this layout's root has no field of its own.
   */
  @NonNull
  private final ChConstraintLayout rootView;

  @NonNull
  public final ChImageView chButtonMessageHolderResend;

  @NonNull
  public final ChView chDummyMessageHolderContainer;

  @NonNull
  public final ChLinearLayout chLayoutMessageHolderContents;

  @NonNull
  public final ChTextView chTextMessageHolderDate;

  @NonNull
  public final ChView chViewMessageHolderTailPadding;

  @NonNull
  public final UserMessageTextView chViewMessageHolderText;

  /**
   * Private, so every binding comes from `bind` and holds non-null views that were found in the
   * tree.
   */
  private ChHolderUserMessageBinding(@NonNull ChConstraintLayout rootView,
      @NonNull ChImageView chButtonMessageHolderResend,
      @NonNull ChView chDummyMessageHolderContainer,
      @NonNull ChLinearLayout chLayoutMessageHolderContents,
      @NonNull ChTextView chTextMessageHolderDate, @NonNull ChView chViewMessageHolderTailPadding,
      @NonNull UserMessageTextView chViewMessageHolderText) {
    this.rootView = rootView;
    this.chButtonMessageHolderResend = chButtonMessageHolderResend;
    this.chDummyMessageHolderContainer = chDummyMessageHolderContainer;
    this.chLayoutMessageHolderContents = chLayoutMessageHolderContents;
    this.chTextMessageHolderDate = chTextMessageHolderDate;
    this.chViewMessageHolderTailPadding = chViewMessageHolderTailPadding;
    this.chViewMessageHolderText = chViewMessageHolderText;
  }

  @Override
  @NonNull
  public ChConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChHolderUserMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderUserMessageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToRoot` false still lets the parent shape the layout params; the
    // optional `addView` then attaches the root exactly once. A true `attachToParent` with a null
    // parent throws from `addView`.
    View root = inflater.inflate(R.layout.ch_holder_user_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChHolderUserMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // The order of the lookups decides which id is reported. If the date view and the text view
    // are both missing, the block exits at the date lookup, so the message names
    // `ch_textMessageHolderDate`.
    missingId: {
      id = R.id.ch_buttonMessageHolderResend;
      ChImageView chButtonMessageHolderResend = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chButtonMessageHolderResend == null) {
        break missingId;
      }

      id = R.id.ch_dummyMessageHolderContainer;
      ChView chDummyMessageHolderContainer = (ChView) ViewBindings.findChildViewById(rootView, id);
      if (chDummyMessageHolderContainer == null) {
        break missingId;
      }

      id = R.id.ch_layoutMessageHolderContents;
      ChLinearLayout chLayoutMessageHolderContents = (ChLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chLayoutMessageHolderContents == null) {
        break missingId;
      }

      id = R.id.ch_textMessageHolderDate;
      ChTextView chTextMessageHolderDate = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextMessageHolderDate == null) {
        break missingId;
      }

      id = R.id.ch_viewMessageHolderTailPadding;
      ChView chViewMessageHolderTailPadding = (ChView) ViewBindings.findChildViewById(rootView, id);
      if (chViewMessageHolderTailPadding == null) {
        break missingId;
      }

      id = R.id.ch_viewMessageHolderText;
      // The cast assumes the layout declares this id as a `UserMessageTextView`; any other view
      // type under the id throws `ClassCastException` rather than breaking to the error path.
      UserMessageTextView chViewMessageHolderText = (UserMessageTextView) ViewBindings.findChildViewById(rootView, id);
      if (chViewMessageHolderText == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views, which is what makes the
      // constructor's non-null fields hold.
      return new ChHolderUserMessageBinding((ChConstraintLayout) rootView,
          chButtonMessageHolderResend, chDummyMessageHolderContainer, chLayoutMessageHolderContents,
          chTextMessageHolderDate, chViewMessageHolderTailPadding, chViewMessageHolderText);
    }
    // `id` is the last value assigned before the break, which is the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
