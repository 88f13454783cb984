/*
 * Four loading outcomes (loading, failed, complete, empty), marked deprecated.
 */
package com.dordavel.channel.plugin.android.enumerate;

@Deprecated
public enum FetchState {
    LOADING, FAILED, COMPLETE, EMPTY
}
