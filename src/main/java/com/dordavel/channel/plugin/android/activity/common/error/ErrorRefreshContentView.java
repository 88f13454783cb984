/*
 * Contract for a view that reports taps on its refresh control to one registered listener.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

public interface ErrorRefreshContentView {
  void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener);
}
