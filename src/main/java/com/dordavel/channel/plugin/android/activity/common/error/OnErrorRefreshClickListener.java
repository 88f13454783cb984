/*
 * Callback fired when the user taps refresh on an error view.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

public interface OnErrorRefreshClickListener {
  void onRefreshClick();
}
