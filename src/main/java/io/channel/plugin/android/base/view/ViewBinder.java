package io.channel.plugin.android.base.view;

import org.jetbrains.annotations.NotNull;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes a view's binding object; T must extend ViewBinding and is never null.
 */
public interface ViewBinder<T extends ViewBinding> {

    @NotNull
    T getBinding();
}
