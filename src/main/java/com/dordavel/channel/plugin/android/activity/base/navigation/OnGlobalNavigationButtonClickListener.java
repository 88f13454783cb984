/*
 * Receives which GlobalNavigation Button was tapped, including BACK.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation;

public interface OnGlobalNavigationButtonClickListener {
  void onButtonClick(GlobalNavigation.Button button);
}
