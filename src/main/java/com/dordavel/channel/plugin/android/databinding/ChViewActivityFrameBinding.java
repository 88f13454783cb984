/*
 * Binds the activity frame layout, a ChFrameLayout root holding a content container, a margin
 * view, a progress container, a text view and a GlobalNavigation view. Either inflate overload
 * builds the tree from R.layout.ch_view_activity_frame and returns what bind returns. bind looks
 * up the five children in order and returns only when all five are present, so callers can use
 * each public field without a null check. Nothing changes after construction.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChViewActivityFrameBinding implements ViewBinding {

  /**
   * Exposed through getRoot as the concrete ChFrameLayout type, so callers need no cast.
   */
  @NonNull
  private final ChFrameLayout rootView;

  @NonNull
  public final ChFrameLayout chLayoutActivityFrameContent;

  @NonNull
  public final ChView chLayoutActivityFrameContentMargin;

  @NonNull
  public final ChFrameLayout chProgressActivityFrameShowContent;

  @NonNull
  public final ChTextView chTextActivityFrameShowContent;

  @NonNull
  public final GlobalNavigation chViewActivityFrameGlobalNavigation;

  private ChViewActivityFrameBinding(@NonNull ChFrameLayout rootView,
      @NonNull ChFrameLayout chLayoutActivityFrameContent,
      @NonNull ChView chLayoutActivityFrameContentMargin,
      @NonNull ChFrameLayout chProgressActivityFrameShowContent,
      @NonNull ChTextView chTextActivityFrameShowContent,
      @NonNull GlobalNavigation chViewActivityFrameGlobalNavigation) {
    this.rootView = rootView;
    this.chLayoutActivityFrameContent = chLayoutActivityFrameContent;
    this.chLayoutActivityFrameContentMargin = chLayoutActivityFrameContentMargin;
    this.chProgressActivityFrameShowContent = chProgressActivityFrameShowContent;
    this.chTextActivityFrameShowContent = chTextActivityFrameShowContent;
    this.chViewActivityFrameGlobalNavigation = chViewActivityFrameGlobalNavigation;
  }

  @Override
  @NonNull
  public ChFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewActivityFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent: the root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewActivityFrameBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, since the inflater is never asked
    // to attach.
    View root = inflater.inflate(R.layout.ch_view_activity_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewActivityFrameBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress; any break leaves it on the id of the first view not found.
    int id;
    missingId: {
      id = R.id.ch_layoutActivityFrameContent;
      ChFrameLayout chLayoutActivityFrameContent = ViewBindings.findChildViewById(rootView, id);
      if (chLayoutActivityFrameContent == null) {
        break missingId;
      }

      id = R.id.ch_layoutActivityFrameContentMargin;
      ChView chLayoutActivityFrameContentMargin = ViewBindings.findChildViewById(rootView, id);
      if (chLayoutActivityFrameContentMargin == null) {
        break missingId;
      }

      id = R.id.ch_progressActivityFrameShowContent;
      ChFrameLayout chProgressActivityFrameShowContent = ViewBindings.findChildViewById(rootView, id);
      if (chProgressActivityFrameShowContent == null) {
        break missingId;
      }

      id = R.id.ch_textActivityFrameShowContent;
      ChTextView chTextActivityFrameShowContent = ViewBindings.findChildViewById(rootView, id);
      if (chTextActivityFrameShowContent == null) {
        break missingId;
      }

      id = R.id.ch_viewActivityFrameGlobalNavigation;
      // If the view under this id is not a GlobalNavigation, the assignment throws
      // ClassCastException and does not break out.
      GlobalNavigation chViewActivityFrameGlobalNavigation = ViewBindings.findChildViewById(rootView, id);
      if (chViewActivityFrameGlobalNavigation == null) {
        break missingId;
      }

      // All five references are non-null here; the root cast requires a ChFrameLayout at the top
      // of the layout.
      return new ChViewActivityFrameBinding((ChFrameLayout) rootView, chLayoutActivityFrameContent,
          chLayoutActivityFrameContentMargin, chProgressActivityFrameShowContent,
          chTextActivityFrameShowContent, chViewActivityFrameGlobalNavigation);
    }
    // With the progress container missing, for example, id equals
    // R.id.ch_progressActivityFrameShowContent and the message ends with the entry name
    // ch_progressActivityFrameShowContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
