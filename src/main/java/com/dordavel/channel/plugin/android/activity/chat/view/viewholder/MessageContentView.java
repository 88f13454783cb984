package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

/**
 * A content view inside a message row (attachments, web page): clear() drops what it shows,
 * resetView() returns it to its first look before it is filled again.
 */
public interface MessageContentView {
  void clear();

  void resetView();
}
