/*
 * Turns the chat screen layout into typed references to its recycler view, loading box, bottom
 * placeholder layout, date toast, interaction view and new message alert. `inflate` builds the
 * tree from the layout resource, optionally attaches it to a parent, and hands it to `bind`.
 * `bind` resolves the six children by id in a fixed order and uses the root cast as `chChatRoot`.
 * Construction succeeds only if every lookup finds a view. Otherwise a `NullPointerException`
 * names the first id that failed.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.view.chat.ChatInteractionView;
import com.dordavel.channel.plugin.android.activity.chat.view.chat.NewMessageAlertView;
import com.dordavel.channel.plugin.android.view.scrollview.RecyclerBottomPlaceholderLayout;
import com.dordavel.channel.plugin.android.view.toast.DateToastView;

import io.channel.plugin.android.view.ChLoadingBox;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginActivityChatBinding implements ViewBinding {

  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final RecyclerBottomPlaceholderLayout chBottomLayoutChat;

  /**
   * Refers to the same `ChFrameLayout` as the private root, so `chChatRoot` and `getRoot()` return
   * one object.
   */
  @NonNull
  public final ChFrameLayout chChatRoot;

  @NonNull
  public final ChLoadingBox chLoaderChat;

  @NonNull
  public final ChRecyclerView chRecyclerViewChat;

  @NonNull
  public final DateToastView chViewChatDateToast;

  @NonNull
  public final ChatInteractionView chViewChatInteraction;

  @NonNull
  public final NewMessageAlertView chViewNewMessageAlert;

  private ChPluginActivityChatBinding(@NonNull ChFrameLayout rootView,
      @NonNull RecyclerBottomPlaceholderLayout chBottomLayoutChat,
      @NonNull ChFrameLayout chChatRoot, @NonNull ChLoadingBox chLoaderChat,
      @NonNull ChRecyclerView chRecyclerViewChat, @NonNull DateToastView chViewChatDateToast,
      @NonNull ChatInteractionView chViewChatInteraction,
      @NonNull NewMessageAlertView chViewNewMessageAlert) {
    this.rootView = rootView;
    this.chBottomLayoutChat = chBottomLayoutChat;
    this.chChatRoot = chChatRoot;
    this.chLoaderChat = chLoaderChat;
    this.chRecyclerViewChat = chRecyclerViewChat;
    this.chViewChatDateToast = chViewChatDateToast;
    this.chViewChatInteraction = chViewChatInteraction;
    this.chViewNewMessageAlert = chViewNewMessageAlert;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params without attaching the
    // view. Attaching is left to `addView`, which throws if `attachToParent` is true and `parent`
    // is null.
    View root = inflater.inflate(R.layout.ch_plugin_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginActivityChatBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Lookups run in the order the constructor takes its arguments. For example, a missing
    // recycler view stops the block after the loader check, and the date toast, interaction and
    // alert views are never searched.
    missingId: {
      id = R.id.ch_bottomLayoutChat;
      RecyclerBottomPlaceholderLayout chBottomLayoutChat =
          (RecyclerBottomPlaceholderLayout) ViewBindings.findChildViewById(rootView, id);
      if (chBottomLayoutChat == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a top element of another type fails with
      // `ClassCastException`, not with the missing-view error.
      ChFrameLayout chChatRoot = (ChFrameLayout) rootView;

      id = R.id.ch_loaderChat;
      ChLoadingBox chLoaderChat = (ChLoadingBox) ViewBindings.findChildViewById(rootView, id);
      if (chLoaderChat == null) {
        break missingId;
      }

      id = R.id.ch_recyclerViewChat;
      ChRecyclerView chRecyclerViewChat = (ChRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chRecyclerViewChat == null) {
        break missingId;
      }

      id = R.id.ch_viewChatDateToast;
      DateToastView chViewChatDateToast = (DateToastView) ViewBindings.findChildViewById(rootView, id);
      if (chViewChatDateToast == null) {
        break missingId;
      }

      id = R.id.ch_viewChatInteraction;
      ChatInteractionView chViewChatInteraction = (ChatInteractionView) ViewBindings.findChildViewById(rootView, id);
      if (chViewChatInteraction == null) {
        break missingId;
      }

      id = R.id.ch_viewNewMessageAlert;
      NewMessageAlertView chViewNewMessageAlert = (NewMessageAlertView) ViewBindings.findChildViewById(rootView, id);
      if (chViewNewMessageAlert == null) {
        break missingId;
      }

      // All six lookups passed, so every field of the new binding is non-null.
      return new ChPluginActivityChatBinding((ChFrameLayout) rootView, chBottomLayoutChat,
          chChatRoot, chLoaderChat, chRecyclerViewChat, chViewChatDateToast, chViewChatInteraction,
          chViewNewMessageAlert);
    }
    // Reached only by a break, with `id` set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
