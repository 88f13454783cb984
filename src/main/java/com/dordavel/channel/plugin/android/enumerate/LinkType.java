/*
 * Kinds of link text: web URL, email, phone number, plain text.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum LinkType {
    URL, EMAIL, PHONE, PLAIN_TEXT
}
