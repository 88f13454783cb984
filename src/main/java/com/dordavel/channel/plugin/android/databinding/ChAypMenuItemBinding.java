/*
 * Typed holder for the ch_ayp_menu_item layout: a ChLinearLayout root with one required text
 * child. inflate builds the layout and passes it to bind. bind looks up ch_text and throws a
 * NullPointerException naming the id when it is absent.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChAypMenuItemBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final ChTextView chText;

  private ChAypMenuItemBinding(@NonNull ChLinearLayout rootView, @NonNull ChTextView chText) {
    this.rootView = rootView;
    this.chText = chText;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChAypMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChAypMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.ch_ayp_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChAypMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ch_text;
      ChTextView chText = ViewBindings.findChildViewById(rootView, id);
      if (chText == null) {
        break missingId;
      }

      // The root is cast to ChLinearLayout, so a root of any other type throws ClassCastException.
      return new ChAypMenuItemBinding((ChLinearLayout) rootView, chText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
