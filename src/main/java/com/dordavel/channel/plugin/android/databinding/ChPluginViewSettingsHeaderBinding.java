/*
 * Binds the settings header layout to typed references for its avatar, edit button, bullet image,
 * description layout and four text views. Callers either use an inflate overload, which builds the
 * tree from R.layout.ch_plugin_view_settings_header and passes it to bind, or call bind on a tree
 * they already have. bind looks up the children by id in a fixed order and constructs an instance
 * only once all eight are found. The object holds nothing beyond these final references, so it can
 * be kept as long as the view tree.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChPluginViewSettingsHeaderBinding implements ViewBinding {

  /**
   * The top-level view, returned by getRoot; every public field below is a descendant of it.
   */
  @NonNull
  private final ChLinearLayout rootView;

  @NonNull
  public final AvatarLayout chAvatarSettingsHeader;

  @NonNull
  public final BezierButton chButtonSettingsHeaderEdit;

  @NonNull
  public final ChImageView chImageSettingsHeaderBullet;

  @NonNull
  public final ChLinearLayout chLayoutSettingsHeaderUserDescription;

  @NonNull
  public final ChTextView chTextSettingsHeaderDescription;

  @NonNull
  public final ChTextView chTextSettingsHeaderEmail;

  @NonNull
  public final ChTextView chTextSettingsHeaderMobileNumber;

  @NonNull
  public final ChTextView chTextSettingsHeaderName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ChPluginViewSettingsHeaderBinding(@NonNull ChLinearLayout rootView,
      @NonNull AvatarLayout chAvatarSettingsHeader,
      @NonNull BezierButton chButtonSettingsHeaderEdit,
      @NonNull ChImageView chImageSettingsHeaderBullet,
      @NonNull ChLinearLayout chLayoutSettingsHeaderUserDescription,
      @NonNull ChTextView chTextSettingsHeaderDescription,
      @NonNull ChTextView chTextSettingsHeaderEmail,
      @NonNull ChTextView chTextSettingsHeaderMobileNumber,
      @NonNull ChTextView chTextSettingsHeaderName) {
    this.rootView = rootView;
    this.chAvatarSettingsHeader = chAvatarSettingsHeader;
    this.chButtonSettingsHeaderEdit = chButtonSettingsHeaderEdit;
    this.chImageSettingsHeaderBullet = chImageSettingsHeaderBullet;
    this.chLayoutSettingsHeaderUserDescription = chLayoutSettingsHeaderUserDescription;
    this.chTextSettingsHeaderDescription = chTextSettingsHeaderDescription;
    this.chTextSettingsHeaderEmail = chTextSettingsHeaderEmail;
    this.chTextSettingsHeaderMobileNumber = chTextSettingsHeaderMobileNumber;
    this.chTextSettingsHeaderName = chTextSettingsHeaderName;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChPluginViewSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChPluginViewSettingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // and leaves attaching to the branch below; attachToParent set with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ch_plugin_view_settings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChPluginViewSettingsHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the block it names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.ch_avatarSettingsHeader;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null instead of throwing when the id is absent.
      AvatarLayout chAvatarSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (chAvatarSettingsHeader == null) {
        break missingId;
      }

      id = R.id.ch_buttonSettingsHeaderEdit;
      BezierButton chButtonSettingsHeaderEdit = ViewBindings.findChildViewById(rootView, id);
      if (chButtonSettingsHeaderEdit == null) {
        break missingId;
      }

      id = R.id.ch_imageSettingsHeaderBullet;
      ChImageView chImageSettingsHeaderBullet = ViewBindings.findChildViewById(rootView, id);
      if (chImageSettingsHeaderBullet == null) {
        break missingId;
      }

      id = R.id.ch_layoutSettingsHeaderUserDescription;
      ChLinearLayout chLayoutSettingsHeaderUserDescription = ViewBindings.findChildViewById(rootView, id);
      if (chLayoutSettingsHeaderUserDescription == null) {
        break missingId;
      }

      id = R.id.ch_textSettingsHeaderDescription;
      ChTextView chTextSettingsHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (chTextSettingsHeaderDescription == null) {
        break missingId;
      }

      id = R.id.ch_textSettingsHeaderEmail;
      ChTextView chTextSettingsHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (chTextSettingsHeaderEmail == null) {
        break missingId;
      }

      id = R.id.ch_textSettingsHeaderMobileNumber;
      ChTextView chTextSettingsHeaderMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (chTextSettingsHeaderMobileNumber == null) {
        break missingId;
      }

      id = R.id.ch_textSettingsHeaderName;
      ChTextView chTextSettingsHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (chTextSettingsHeaderName == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ChLinearLayout.
      return new ChPluginViewSettingsHeaderBinding((ChLinearLayout) rootView, chAvatarSettingsHeader,
          chButtonSettingsHeaderEdit, chImageSettingsHeaderBullet,
          chLayoutSettingsHeaderUserDescription, chTextSettingsHeaderDescription,
          chTextSettingsHeaderEmail, chTextSettingsHeaderMobileNumber, chTextSettingsHeaderName);
    }
    // getResourceName turns the int id into its package:type/entry form; a missing edit button,
    // for example, gives Missing required view with ID: <package>:id/ch_buttonSettingsHeaderEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
