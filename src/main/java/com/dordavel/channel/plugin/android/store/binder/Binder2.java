/*
 * Binds two states to one action that receives both values: each state's callback pairs its
 * delivered value with the other state's current value. bind fires the action once at the start,
 * and unbind releases both subscriptions.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action2;

public class Binder2<E, F> extends StoreBinder {
    private Action2<E, F> action2;
    private Subscription subscription1;
    private Subscription subscription2;
    private BaseState<E> state1;
    private BaseState<F> state2;

    public Binder2(BaseState<E> state1, BaseState<F> state2) {
        this.state1 = state1;
        this.state2 = state2;
    }

    public Binder2 bind(Action2<E, F> action) {
        this.action2 = action;

        // If state1 delivers "a" while state2 holds 5, the action is called with "a" and 5.
        subscription1 = this.state1.attach(e -> action.call(e, state2.get()));
        subscription2 = this.state2.attach(f -> action.call(state1.get(), f));
        // Runs after action2 is set, so revoke's null check passes and the action fires once with
        // the starting values.
        this.revoke();
        return this;
    }

    @Override
    public void revoke() {
        if (action2 != null) {
            action2.call(state1.get(), state2.get());
        }
    }

    @Override
    public void unbind() {
        if (subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }

        if (subscription2 != null && !subscription2.isUnsubscribed()) {
            subscription2.unsubscribe();
        }

        subscription1 = null;
        subscription2 = null;
    }
}
