/*
 * Supplies the drawable id for ChannelButtonIcon.ChatProgressFilled as a Function1. The flag
 * argument has no effect, so true and false return the same filled gradient icon.
 */
package io.channel.plugin.android.open.enumerate;

import kotlin.jvm.internal.Lambda;

import com.dordavel.channel.plugin.android.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

final class ChatProgressFilledDrawable extends Lambda<Integer> implements Function1<Boolean, Integer> {

    public static final ChatProgressFilledDrawable INSTANCE = new ChatProgressFilledDrawable();

    ChatProgressFilledDrawable() {
        super(1);
    }

    @NotNull
    public final Integer invoke(boolean p1) {
        return R.drawable.ch_icon_chat_progress_filled_gradient;
    }

    // Unboxes the argument for the primitive overload
    @Override
    public Integer invoke(Boolean value) {
        // Passing null here throws NullPointerException during unboxing.
        return invoke(value.booleanValue());
    }
}
