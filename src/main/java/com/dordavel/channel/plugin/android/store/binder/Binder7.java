/*
 * Combines seven BaseState sources into one seven-argument callback as a StoreBinder, and also
 * keeps that callback so it can be run again on demand. bind stores the action, attaches a
 * listener to each state and calls the action once with all current values. Each listener passes
 * its own delivered value and reads the other six through get(). revoke re-runs the stored action
 * with the states' current values, and unbind releases the seven subscriptions. revoke only acts
 * once bind has stored an action.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action7;

public class Binder7<E, F, G, H, I, J, K> extends StoreBinder {
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;
    private BaseState<H> state4;
    private BaseState<I> state5;
    private BaseState<J> state6;
    private BaseState<K> state7;

    /**
     * Handles returned by attach, one per state, null before bind and after unbind.
     */
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private Subscription subscription4;
    private Subscription subscription5;
    private Subscription subscription6;
    private Subscription subscription7;

    /**
     * Set by bind and read by revoke. unbind does not clear it, so revoke called after unbind
     * still runs the action with whatever the states currently hold.
     */
    private Action7<E, F, G, H, I, J, K> action7;

    public Binder7(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3,
                   BaseState<H> state4, BaseState<I> state5, BaseState<J> state6,
                   BaseState<K> state7) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
    }

    public Binder7 bind(Action7<E, F, G, H, I, J, K> action) {
        // Stored before any listener is attached, so revoke reaches the same action that the
        // listeners call.
        action7 = action;

        // Example: a value y delivered by state1 yields action(y, state2.get(), state3.get(),
        // state4.get(), state5.get(), state6.get(), state7.get()).
        subscription1 = state1.attach(state -> action.call(state, state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get()));
        subscription2 = state2.attach(state -> action.call(state1.get(), state, state3.get(), state4.get(), state5.get(), state6.get(), state7.get()));
        subscription3 = state3.attach(state -> action.call(state1.get(), state2.get(), state, state4.get(), state5.get(), state6.get(), state7.get()));
        subscription4 = state4.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state, state5.get(), state6.get(), state7.get()));
        subscription5 = state5.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state, state6.get(), state7.get()));
        subscription6 = state6.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state, state7.get()));
        subscription7 = state7.attach(state -> action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state));
        // Initial call with all seven current values, made after every listener is attached.
        action.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get());
        return this;
    }

    @Override
    public void revoke() {
        // Before bind there is no stored action, so revoke does nothing. After bind it makes the
        // same call as the initial one in bind, reading fresh values through get().
        if (action7 != null) {
            action7.call(state1.get(), state2.get(), state3.get(), state4.get(), state5.get(), state6.get(), state7.get());
        }
    }

    @Override
    public void unbind() {
        // Each block releases a handle only when it exists and is still subscribed, so unbind
        // before bind or a repeated unbind does not fail.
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
        // Nulling the handles leaves the binder ready for another bind. action7 is left as it is.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
        subscription4 = null;
        subscription5 = null;
        subscription6 = null;
        subscription7 = null;
    }
}
