package io.channel.plugin.android.base.contract;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Root view contract; every view must supply a non-null Context.
 */
public interface BaseViewContract {

    /**
     * Know the context on Vanilla View
     *
     * @return on Vanilla View's context
     */
    @NotNull
    Context getContext();
}
