/*
 * Gives presenters a single release hook for tearing down their work.
 */
package io.channel.plugin.android.base.contract;

public interface BasePresenterContract {

    void release();
}
