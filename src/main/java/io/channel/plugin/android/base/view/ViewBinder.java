package io.channel.plugin.android.base.view;

import org.jetbrains.annotations.NotNull;

import viewbinding.RootViewSource;

/**
 * Exposes a view's binding object; T must extend RootViewSource and is never null.
 */
public interface ViewBinder<T extends RootViewSource> {

    @NotNull
    T getBinding();
}
