/*
 * Seven possible chat interaction states, declared as plain constants without data.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum ChatInteractionState {
    NORMAL, DISABLE, WAITING, RESTARTABLE, CLOSED, NONE, UNDEFINED
}
