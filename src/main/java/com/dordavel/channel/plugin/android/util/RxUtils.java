/*
 * Restartable delay: each call cancels the still-pending subscription passed in and starts a fresh
 * timer on the computation scheduler, which runs the action on the main thread once the delay has
 * passed.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.functions.Action0;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {
    public static Subscription debounce(Subscription subscription,
                                        long delay,
                                        Action0 onNext) {
        // Callers must pass back the subscription from the previous call, so only the last call
        // made within the delay window fires.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onNext.call());
    }
}
