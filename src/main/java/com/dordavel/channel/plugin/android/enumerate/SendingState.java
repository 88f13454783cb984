/*
 * Two sending states, waiting or failed; there is no success constant.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum SendingState {
    WAITING, FAIL
}
