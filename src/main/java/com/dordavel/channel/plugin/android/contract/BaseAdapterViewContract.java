/*
 * Empty marker interface that declares no members of its own.
 */
package com.dordavel.channel.plugin.android.contract;

public interface BaseAdapterViewContract {
}
