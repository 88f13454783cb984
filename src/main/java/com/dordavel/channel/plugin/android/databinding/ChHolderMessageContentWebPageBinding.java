/*
 * Turns the web page message content layout into a set of typed view references. `inflate` builds
 * the view tree from the layout resource, optionally adds it to a parent, and then calls `bind`.
 * `bind` looks up each of the seven required children by id and passes them, with the root, to the
 * private constructor. A binding exists only when every lookup succeeded, so all public fields are
 * non-null for the binding's whole lifetime. Callers fill the views through those fields and place
 * `getRoot()` in their container.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.media_thumbnail.WebPageMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChHolderMessageContentWebPageBinding implements ViewBinding {

  /**
   * Top-level view of the layout. `chRootMessageWebPage` holds this same object, so both
   * references point at one view.
   */
  @NonNull
  private final ChConstraintLayout rootView;

  @NonNull
  public final ChImageView chIconMessageWebPagePublisher;

  @NonNull
  public final ChLinearLayout chLayoutMessageWebPageMeta;

  @NonNull
  public final ChLinearLayout chLayoutMessageWebPagePublisher;

  /**
   * Not looked up by id: `bind` fills it by casting the root view itself, so it is identical to
   * what `getRoot()` returns.
   */
  @NonNull
  public final ChConstraintLayout chRootMessageWebPage;

  @NonNull
  public final ChTextView chTextMessageWebPageDescription;

  @NonNull
  public final ChTextView chTextMessageWebPagePublisher;

  @NonNull
  public final ChTextView chTextMessageWebPageTitle;

  @NonNull
  public final WebPageMediaThumbnailView chThumbnailMessageWebPage;

  /**
   * Private, so instances come only from `bind`, which has already checked that every argument was
   * found in the tree.
   */
  private ChHolderMessageContentWebPageBinding(@NonNull ChConstraintLayout rootView,
      @NonNull ChImageView chIconMessageWebPagePublisher,
      @NonNull ChLinearLayout chLayoutMessageWebPageMeta,
      @NonNull ChLinearLayout chLayoutMessageWebPagePublisher,
      @NonNull ChConstraintLayout chRootMessageWebPage,
      @NonNull ChTextView chTextMessageWebPageDescription,
      @NonNull ChTextView chTextMessageWebPagePublisher,
      @NonNull ChTextView chTextMessageWebPageTitle,
      @NonNull WebPageMediaThumbnailView chThumbnailMessageWebPage) {
    this.rootView = rootView;
    this.chIconMessageWebPagePublisher = chIconMessageWebPagePublisher;
    this.chLayoutMessageWebPageMeta = chLayoutMessageWebPageMeta;
    this.chLayoutMessageWebPagePublisher = chLayoutMessageWebPagePublisher;
    this.chRootMessageWebPage = chRootMessageWebPage;
    this.chTextMessageWebPageDescription = chTextMessageWebPageDescription;
    this.chTextMessageWebPagePublisher = chTextMessageWebPagePublisher;
    this.chTextMessageWebPageTitle = chTextMessageWebPageTitle;
    this.chThumbnailMessageWebPage = chThumbnailMessageWebPage;
  }

  @Override
  @NonNull
  public ChConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChHolderMessageContentWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is not
    // attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChHolderMessageContentWebPageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params that fit that parent, and
    // attaching is then done once with `addView`. If `attachToParent` is true, `parent` must be
    // non-null, or `addView` throws a `NullPointerException`.
    View root = inflater.inflate(R.layout.ch_holder_message_content_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChHolderMessageContentWebPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the throw while `id` still holds the id that failed. For example, if only the title view
    // is absent, the first three lookups and the description and publisher lookups pass, and the
    // block exits with `id` equal to `R.id.ch_textMessageWebPageTitle`.
    missingId: {
      id = R.id.ch_iconMessageWebPagePublisher;
      ChImageView chIconMessageWebPagePublisher = (ChImageView) ViewBindings.findChildViewById(rootView, id);
      if (chIconMessageWebPagePublisher == null) {
        break missingId;
      }

      id = R.id.ch_layoutMessageWebPageMeta;
      ChLinearLayout chLayoutMessageWebPageMeta = (ChLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chLayoutMessageWebPageMeta == null) {
        break missingId;
      }

      id = R.id.ch_layoutMessageWebPagePublisher;
      ChLinearLayout chLayoutMessageWebPagePublisher = (ChLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chLayoutMessageWebPagePublisher == null) {
        break missingId;
      }

      // Taken from the root by a cast, with no lookup, so a root of another view type fails here
      // with a `ClassCastException`.
      ChConstraintLayout chRootMessageWebPage = (ChConstraintLayout) rootView;

      id = R.id.ch_textMessageWebPageDescription;
      ChTextView chTextMessageWebPageDescription = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextMessageWebPageDescription == null) {
        break missingId;
      }

      id = R.id.ch_textMessageWebPagePublisher;
      ChTextView chTextMessageWebPagePublisher = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextMessageWebPagePublisher == null) {
        break missingId;
      }

      id = R.id.ch_textMessageWebPageTitle;
      ChTextView chTextMessageWebPageTitle = (ChTextView) ViewBindings.findChildViewById(rootView, id);
      if (chTextMessageWebPageTitle == null) {
        break missingId;
      }

      id = R.id.ch_thumbnailMessageWebPage;
      WebPageMediaThumbnailView chThumbnailMessageWebPage =
          (WebPageMediaThumbnailView) ViewBindings.findChildViewById(rootView, id);
      if (chThumbnailMessageWebPage == null) {
        break missingId;
      }

      // The root is cast again for the private field; both casts succeed or fail together, since
      // they act on the same object.
      return new ChHolderMessageContentWebPageBinding((ChConstraintLayout) rootView,
          chIconMessageWebPagePublisher, chLayoutMessageWebPageMeta,
          chLayoutMessageWebPagePublisher, chRootMessageWebPage, chTextMessageWebPageDescription,
          chTextMessageWebPagePublisher, chTextMessageWebPageTitle, chThumbnailMessageWebPage);
    }
    // `getResourceName` turns the numeric id into its readable `package:type/entry` name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
