/*
 * Single-method callback that receives a non-null URL string when a popup is clicked.
 */
package com.dordavel.channel.plugin.android.view.listener;

import androidx.annotation.NonNull;

public interface OnPopupClickListener {
  void onPopupClick(@NonNull String url);
}
