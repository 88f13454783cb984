/*
 * Binds the attachment video player layout, a ChFrameLayout root whose one required child is the
 * player library's PlayerView. inflate builds the tree from
 * R.layout.ch_view_attachment_video_player, and bind returns a binding only if the player view is
 * found.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.com.google.android.exoplayer2.ui.PlayerView;

import io.channel.plugin.android.view.base.ChFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChViewAttachmentVideoPlayerBinding implements ViewBinding {

  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final PlayerView chPlayerAttachment;

  private ChViewAttachmentVideoPlayerBinding(@NonNull ChFrameLayout rootView,
      @NonNull PlayerView chPlayerAttachment) {
    this.rootView = rootView;
    this.chPlayerAttachment = chPlayerAttachment;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewAttachmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewAttachmentVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the root only when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ch_view_attachment_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewAttachmentVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ch_playerAttachment;
      // Searches only below the root, so the player cannot be the root itself; a view under this
      // id that is not a PlayerView throws ClassCastException.
      PlayerView chPlayerAttachment = ViewBindings.findChildViewById(rootView, id);
      if (chPlayerAttachment == null) {
        break missingId;
      }

      return new ChViewAttachmentVideoPlayerBinding((ChFrameLayout) rootView, chPlayerAttachment);
    }
    // Reached only when the player lookup returned null, so the message names ch_playerAttachment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
