/*
 * Binds three states to one action: a value delivered by any state is passed in its own slot, and
 * the other two slots take those states' current values. bind also fires once with all current
 * values, revoke replays them while an action is set, and unbind releases every subscription.
 */
package com.dordavel.channel.plugin.android.store.binder;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.store.state.BaseState;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.functions.Action3;

public class Binder3<E, F, G> extends StoreBinder {
    private Action3<E, F, G> action3;
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private BaseState<E> state1;
    private BaseState<F> state2;
    private BaseState<G> state3;

    public Binder3(BaseState<E> state1, BaseState<F> state2, BaseState<G> state3) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
    }

    public Binder3<E, F, G> bind(Action3<E, F, G> action) {
        this.action3 = action;

        subscription1 = this.state1.attach(e -> action.call(e, state2.get(), state3.get()));
        // If state2 delivers 7 while state1 holds 1 and state3 holds 9, the action gets 1, 7 and
        // 9; only the delivered slot comes from the callback.
        subscription2 = this.state2.attach(f -> action.call(state1.get(), f, state3.get()));
        subscription3 = this.state3.attach(g -> action.call(state1.get(), state2.get(), g));
        action.call(state1.get(), state2.get(), state3.get());
        return this;
    }

    @Override
    public void revoke() {
        if (action3 != null) {
            action3.call(state1.get(), state2.get(), state3.get());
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

        // Subscriptions are nulled even when already unsubscribed, so a repeated unbind skips all
        // three unsubscribes; the action is kept for revoke.
        subscription1 = null;
        subscription2 = null;
        subscription3 = null;
    }
}
