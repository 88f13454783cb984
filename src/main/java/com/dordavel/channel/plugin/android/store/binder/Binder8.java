/*
 * Combines eight BaseState sources into one eight-argument callback. bind attaches a listener to
 * each state, and any of them delivering a value runs the action with that value in its own
 * position and the other seven read through get(). bind also calls the action once straight away
 * with all eight current values and returns this binder. The eight subscriptions returned by
 * attach are held so that unbind can detach every listener. unbind only has something to release
 * after bind has run.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action8;

public class Binder8<E, F, G, H, I, J, K, L> extends Binder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    private BaseState<J> state6;
    private BaseState<K> state7;
    private BaseState<L> state8;

    /**
     * One handle per state, in the same order as state1 to state8. Each is null until bind assigns
     * it and is reset to null by unbind.
     */
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private Subscription subscription4;
    private Subscription subscription5;
    private Subscription subscription6;
    private Subscription subscription7;
    private Subscription subscription8;

    public Binder8(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3,
                   BaseState<H> state4, BaseState<I> state5, BaseState<J> state6,
                   BaseState<K> state7, BaseState<L> state8) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.state8 = state8;
    }

    public Binder8 bind(Action8<E, F, G, H, I, J, K, L> action) {
        // Example: if state1 delivers z, the action receives (z, state2.get(), state3.get(),
        // state4.get(), state5.get(), state6.get(), state7.get(), state8.get()).
        subscription1 = state1.attach(state -> action.call(state, state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription2 = state2.attach(state -> action.call(state1.get(), state, state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription3 = state3.attach(state -> action.call(state1.get(), state2.get(), state, state4.get(), state5.get(), state6.get(), state7.get(), state8.get()));
        subscription4 = state4.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state, state5.get(), state6.get(), state7.get(), state8.get()));
        subscription5 = state5.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state, state6.get(), state7.get(), state8.get()));
        subscription6 = state6.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state, state7.get(), state8.get()));
        subscription7 = state7.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state, state8.get()));
        // Last slot: a value w from state8 gives (state1.get(), ..., state7.get(), w); the other
        // listeners above follow the same positional rule.
        subscription8 = state8.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state));
        // Runs the action once with the values present at bind time. This call comes after all
        // eight listeners are attached.
        action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get(), state8.get());
        return this;
    }

    @Override
    public void unbind() {
        // The null check lets unbind run before bind, and the isUnsubscribed check skips a handle
        // that has already been released. Each of the eight blocks below applies the same two
        // checks.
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

        if (subscription6 != null && !subscription6.isUnsubscribed()) {
            subscription6.unsubscribe();
        }

        if (subscription7 != null && !subscription7.isUnsubscribed()) {
            subscription7.unsubscribe();
        }

        if (subscription8 != null && !subscription8.isUnsubscribed()) {
            subscription8.unsubscribe();
        }
        // Resetting all eight handles makes a repeated unbind a no-op and lets a later bind store
        // fresh subscriptions.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
        subscription6 = null;
        subscription7 = null;
        subscription8 = null;
    }

}
