/*
 * Maps chat kinds to their wire strings and back. toString gives the stored value and fromString
 * inverts it, so SUPPORT_BOT_CHAT round-trips through "SUPPORT_BOT", while null or any unknown
 * text yields NONE.
 */
package com.dordavel.channel.plugin.android.activity.common.chat;

public enum ChatContentType {
  USER_CHAT("USER_CHAT"),
  SUPPORT_BOT_CHAT("SUPPORT_BOT"),
  NONE("NONE");

  private String value;

  ChatContentType(String value) {
    this.value = value;
  }

  public static ChatContentType fromString(String name) {
    if (name == null) {
      return NONE;
    } else {
      switch (name) {
        case "USER_CHAT": return USER_CHAT;
        case "SUPPORT_BOT": return SUPPORT_BOT_CHAT;
        default: return NONE;
      }
    }
  }

  @Override
  public String toString() {
    return value;
  }
}
