/*
 * Screen transition styles: none, slide from bottom, slide from right.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum Transition {
    NONE, SLIDE_FROM_BOTTOM, SLIDE_FROM_RIGHT
}
