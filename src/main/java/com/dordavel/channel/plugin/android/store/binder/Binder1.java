/*
 * Binds one state to an action: bind attaches the action and then calls it at once with the
 * current value. revoke replays the current value, and unbind drops the subscription.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action1;

public class Binder1<E> extends StoreBinder {
    private Action1<E> action1;
    private Subscription subscription1;
    private BaseState<E> state1;

    public Binder1(BaseState<E> state) {
        this.state1 = state;
    }

    public Binder1<E> bind(Action1<E> action) {
        this.action1 = action;
        this.subscription1 = state1.attach(action);
        action.call(state1.get());
        return this;
    }

    @Override
    public void revoke() {
        // action1 stays set after unbind, so revoke still replays the value; before bind it is
        // null and revoke does nothing.
        if (action1 != null) {
            action1.call(state1.get());
        }
    }

    @Override
    public void unbind() {
        if (subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }
        subscription1 = null;
    }
}
