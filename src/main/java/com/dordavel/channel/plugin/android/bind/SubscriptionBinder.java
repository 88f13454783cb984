/*
 * Wraps one Rx subscription as a Binder that counts as running while the subscription is non-null
 * and not yet unsubscribed.
 */
package com.dordavel.channel.plugin.android.bind;

import com.dordavel.rx.Subscription;

/**
 * Binder over one Rx subscription.
 */
public class SubscriptionBinder extends Binder {

    private final Subscription subscription;

    public SubscriptionBinder(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public boolean isRunning() {
        // A null subscription never counts as running, so unbind then does nothing.
        return subscription != null && !subscription.isUnsubscribed();
    }

    @Override
    public void unbind() {
        if (isRunning()) {
            subscription.unsubscribe();
        }
    }
}
