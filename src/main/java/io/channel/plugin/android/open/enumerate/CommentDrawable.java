/*
 * Supplies the drawable id for ChannelButtonIcon.Comment as a Function1. The boolean argument is
 * ignored, so both flag values give one gradient icon.
 */
package io.channel.plugin.android.open.enumerate;

import kotlin.jvm.internal.Lambda;

import com.dordavel.channel.plugin.android.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

final class CommentDrawable extends Lambda<Integer> implements Function1<Boolean, Integer> {

    public static final CommentDrawable INSTANCE = new CommentDrawable();

    CommentDrawable() {
        super(1);
    }

    @NotNull
    public final Integer invoke(boolean p1) {
        return R.drawable.ch_icon_comment_gradient;
    }

    // Unboxes the argument for the primitive overload
    @Override
    public Integer invoke(Boolean value) {
        // A null Boolean throws NullPointerException while unboxing.
        return invoke(value.booleanValue());
    }
}
