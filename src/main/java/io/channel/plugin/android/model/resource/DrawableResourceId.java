package io.channel.plugin.android.model.resource;

import org.jetbrains.annotations.NotNull;

/**
 * A drawable reference carries just the int id.
 */
public final class DrawableResourceId extends ResourceId {
    public DrawableResourceId(int resId) {
        super(resId);
    }

    @Override
    public @NotNull String toString() {
        return "DrawableResourceId(" + getResId() + ")";
    }
}
