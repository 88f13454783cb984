/*
 * Marker interface that only inherits init and release from BasePresenter.
 */
package com.dordavel.channel.plugin.android.contract;

public interface BaseAdapterPresenter extends BasePresenter {
}
