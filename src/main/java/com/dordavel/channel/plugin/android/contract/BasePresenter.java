/*
 * Declares the two lifecycle calls, init and release, that every presenter must implement.
 */
package com.dordavel.channel.plugin.android.contract;

public interface BasePresenter {
    void init();
    void release();
}
