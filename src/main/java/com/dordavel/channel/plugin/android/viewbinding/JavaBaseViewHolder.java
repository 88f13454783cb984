/*
 * A view-holder base that keeps the binding it was built with in a public field typed as T, and
 * also passes it to the base class.
 */
package com.dordavel.channel.plugin.android.viewbinding;

import androidx.annotation.NonNull;

import io.channel.plugin.android.base.view.BaseViewHolder;

import androidx.viewbinding.ViewBinding;

public abstract class JavaBaseViewHolder<T extends ViewBinding> extends BaseViewHolder<T> {
    public T binding;

    public JavaBaseViewHolder(@NonNull T binding) {
        super(binding);
        this.binding = binding;
    }
}
