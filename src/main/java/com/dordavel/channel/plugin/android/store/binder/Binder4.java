/*
 * Binds four states to one action that takes all four values: each state's callback fills its own
 * slot with the delivered value and reads the other three from their states' current values. bind
 * attaches all four callbacks before firing the action once with the current values. revoke
 * repeats that call when an action is set, and unbind releases the subscriptions.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action4;

public class Binder4<E, F, G, H> extends StoreBinder {
    private Action4<E, F, G, H> action4;
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private Subscription subscription4;
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;

    public Binder4(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3, BaseState<H> state4) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
    }

    public Binder4 bind(Action4<E, F, G, H> action) {
        this.action4 = action;

        // Each callback reads the other states when it runs, not at bind time, so the action sees
        // the values current at delivery.
        subscription1 = state1.attach(state -> action.call(state, state2.get(), state3.get(), state4.get()));
        subscription2 = state2.attach(state -> action.call(state1.get(), state, state3.get(), state4.get()));
        subscription3 = state3.attach(state -> action.call(state1.get(), state2.get(), state, state4.get()));
        subscription4 = state4.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state));
        // Fires whether or not any state has changed, so the target starts in step with the
        // current values.
        action.call(state1.get(), state2.get(), state3.get(), state4.get());
        return this;
    }

    @Override
    public void revoke() {
        if (action4 != null) {
            action4.call(state1.get(), state2.get(), state3.get(), state4.get());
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

        if (subscription3 != null && !subscription3.isUnsubscribed()) {
            subscription3.unsubscribe();
        }

        if (subscription4 != null && !subscription4.isUnsubscribed()) {
            subscription4.unsubscribe();
        }

        // Fields are cleared after unsubscribing, so a later unbind finds nulls and does nothing.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
    }
}
