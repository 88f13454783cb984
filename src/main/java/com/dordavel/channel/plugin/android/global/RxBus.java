/*
 * Provides one process-wide event bus over a single static PublishSubject: post pushes any
 * non-null object to every current subscriber. Each subscription buffers events under backpressure
 * and delivers them on the Android main thread. The bind variants hand the subscription to a
 * SubscriptionBinder tied to a BinderController, while subscribe returns the raw Subscription to
 * the caller.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.bind.BinderController;
import com.dordavel.channel.plugin.android.bind.SubscriptionBinder;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.subjects.PublishSubject;

public class RxBus {
    /**
     * All callers share this subject, and as a PublishSubject it gives each subscriber only events
     * posted after it subscribed, with nothing replayed.
     */
    private static PublishSubject<Object> publishSubject = PublishSubject.create();

    public static Binder bind(Action1<Object> onNext, BinderController controller) {
        Subscription subs = publishSubject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
        return new SubscriptionBinder(subs).bind(controller);
    }

    public static Binder bind(Action1<Object> onNext, BinderController controller, BindAction onUnbind) {
        Subscription subs = publishSubject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
        return new SubscriptionBinder(subs).bind(controller, onUnbind);
    }

    public static void post(Object o) {
        if (o != null) {
            publishSubject.onNext(o);
        }
    }

    public static Subscription subscribe(Action1<Object> onNext) {
        return publishSubject
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }
}
