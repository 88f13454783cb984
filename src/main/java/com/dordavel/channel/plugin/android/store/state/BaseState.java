package com.dordavel.channel.plugin.android.store.state;

import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.subjects.PublishSubject;

/**
 * Root of the states: post() hands the current value to every attached action on the main thread,
 * whatever thread changed it.
 */
public abstract class BaseState<E> {

    private final PublishSubject<E> subject = PublishSubject.create();

    public abstract E get();

    public abstract void reset();

    protected void post() {
        subject.onNext(get());
    }

    public Subscription attach(Action1<E> action) {
        return subject
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action);
    }
}
