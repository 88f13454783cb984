/*
 * Maps a boolean flag to one of two channel drawable ids for ChannelButtonIcon.Channel. A single
 * shared INSTANCE serves every caller.
 */
package io.channel.plugin.android.open.enumerate;

import kotlin.jvm.internal.Lambda;

import com.dordavel.channel.plugin.android.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

final class ChannelDrawable extends Lambda<Integer> implements Function1<Boolean, Integer> {

    public static final ChannelDrawable INSTANCE = new ChannelDrawable();

    ChannelDrawable() {
        // Arity one matches the single parameter of Function1.
        super(1);
    }

    @NotNull
    public final Integer invoke(boolean x) {
        // invoke(true) returns ch_icon_channel_gradient and invoke(false) returns
        // ch_icon_channel_filled_gradient.
        return x ? R.drawable.ch_icon_channel_gradient : R.drawable.ch_icon_channel_filled_gradient;
    }

    // Unboxes the argument for the primitive overload
    @Override
    public Integer invoke(Boolean value) {
        return invoke(value.booleanValue());
    }
}
