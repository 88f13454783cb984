/*
 * Base presenter that owns one binder collection per instance and exposes it through the
 * binder-controller interface; release calls that interface's unbindAll to drop bindings held
 * there.
 */
package io.channel.plugin.android.base.presenter;

import com.dordavel.channel.plugin.android.bind.BinderCollection;
import com.dordavel.channel.plugin.android.bind.BinderController;

import io.channel.plugin.android.base.contract.BasePresenterContract;

import org.jetbrains.annotations.NotNull;

/**
 * Root of presenters
 */
public abstract class BasePresenter implements BasePresenterContract, BinderController {

    /**
     * Created with the presenter and never reassigned, so every call returns the same collection.
     */
    @NotNull
    private final BinderCollection binderCollection = new BinderCollection();

    @Override
    @NotNull
    public BinderCollection getBinderCollection() {
        return binderCollection;
    }

    /**
     * Release the presenter
     */
    @Override
    public void release() {
        // release bindings
        unbindAll();
    }
}
