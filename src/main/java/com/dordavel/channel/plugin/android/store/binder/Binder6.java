/*
 * Combines six BaseState sources into one six-argument callback. bind attaches a listener to each
 * state and also runs the callback once with all current values, so the callback sees a change
 * coming from any of the six. Each listener puts the value it is handed in its own slot and reads
 * the other five through get(). The six returned subscriptions are kept so that unbind can detach
 * them, which means unbind only has something to release after bind has run.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action6;

public class Binder6<E, F, G, H, I, J> extends Binder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    private BaseState<J> state6;

    /**
     * One handle per attached state, each null until bind and set back to null by unbind.
     */
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private Subscription subscription4;
    private Subscription subscription5;
    private Subscription subscription6;

    public Binder6(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3,
                   BaseState<H> state4, BaseState<I> state5, BaseState<J> state6) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
    }

    public Binder6 bind(Action6<E, F, G, H, I, J> action) {
        // Example: if state3 delivers x, its listener runs action(state1.get(), state2.get(), x,
        // state4.get(), state5.get(), state6.get()); every listener follows this pattern with the
        // delivered value in its own position.
        subscription1 = state1.attach(state -> action.call(state, state2.get(), state3.get(), state4.get(), state5.get(), state6.get()));
        subscription2 = state2.attach(state -> action.call(state1.get(), state, state3.get(), state4.get(), state5.get(), state6.get()));
        subscription3 = state3.attach(state -> action.call(state1.get(), state2.get(), state, state4.get(), state5.get(), state6.get()));
        subscription4 = state4.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state, state5.get(), state6.get()));
        subscription5 = state5.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state, state6.get()));
        subscription6 = state6.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state));
        // This direct call hands the action the values held at bind time, whether or not any state
        // has delivered a value through its listener yet.
        action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get());
        return this;
    }

    @Override
    public void unbind() {
        // The null check covers unbind called before bind, and the isUnsubscribed check skips a
        // handle that has already been released.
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
        // Clearing the fields makes a second unbind do nothing, and a later bind assigns fresh
        // handles.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
        subscription6 = null;
    }
}
