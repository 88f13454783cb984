/*
 * Holds only PAUSE, the one state that ChatVideoManager emits.
 */
package com.dordavel.channel.plugin.android.manager;

public enum VideoState {
    PAUSE,
}
