/*
 * Binds five states to one action that receives all five values: each state's callback passes its
 * delivered value in its own slot and reads the other four from their states at that moment. bind
 * also fires the action once with all current values. Unlike the other binders in this package, it
 * extends Binder and keeps no reference to the action, so after bind the action is reached only
 * through the state callbacks. unbind releases all five subscriptions.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action5;

public class Binder5<E, F, G, H, I> extends Binder {
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private Subscription subscription4;
    private Subscription subscription5;
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;

    public Binder5(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3, BaseState<H> state4, BaseState<I> state5) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
    }

    /**
     * Calling bind again overwrites the subscription fields, so unbind releases only the newest
     * five.
     */
    public Binder5 bind(Action5<E, F, G, H, I> action) {
        subscription1 = state1.attach(state -> action.call(state, state2.get(), state3.get(), state4.get(), state5.get()));
        subscription2 = state2.attach(state -> action.call(state1.get(), state, state3.get(), state4.get(), state5.get()));
        subscription3 = state3.attach(state -> action.call(state1.get(), state2.get(), state, state4.get(), state5.get()));
        // With 1, 2, 3, 4 and 5 held and state4 delivering 40, the action gets 1, 2, 3, 40 and 5.
        subscription4 = state4.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state, state5.get()));
        subscription5 = state5.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state));
        action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get());

        return this;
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

        if (subscription5 != null && !subscription5.isUnsubscribed()) {
            subscription5.unsubscribe();
        }

        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
    }
}
