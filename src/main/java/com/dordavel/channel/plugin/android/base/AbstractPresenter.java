/*
 * A presenter subscribes to Action's observable as soon as it is constructed, and subclasses
 * override handleAction to react; the default ignores every action. release must be called when
 * the screen ends.
 */
package com.dordavel.channel.plugin.android.base;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.bind.BinderCollection;
import com.dordavel.channel.plugin.android.bind.BinderController;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.rx.Subscription;

/**
 * Base of a screen's presenter: holds its view, hears every invoked ActionType through
 * handleAction, and drops its bindings and that subscription on release.
 */
public abstract class AbstractPresenter<V> implements BasePresenter, BinderController {
    protected final V view;

    private final BinderCollection binderCollection = new BinderCollection();
    private final Subscription actionSubscription;

    public AbstractPresenter(V view) {
        this.view = view;
        this.actionSubscription = Action.observable().subscribe(this::handleAction);
    }

    public void handleAction(ActionType actionType) {
    }

    @NonNull
    @Override
    public BinderCollection getBinderCollection() {
        return binderCollection;
    }

    @Override
    public void release() {
        // Unsubscribing first stops new actions from arriving while the bindings are being
        // released.
        actionSubscription.unsubscribe();
        unbindAll();
    }
}
