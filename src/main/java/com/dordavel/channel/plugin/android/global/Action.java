/*
 * Tracks running REST subscriptions by action type and lets one action cancel others.
 * apiSubscribers holds at most one subscriber per action type, and canceller maps a type to the
 * subscribers that must stop when that type is started or invoked. publishSubject broadcasts
 * invoked types to observers on the main thread. apiSubscribe and invoke both call cancelInternal
 * first, so starting or invoking a type stops the previous request of that type plus every request
 * registered as cancelled by it. All state is static and shared; the singleton instance only
 * routes the public static calls.
 */
package com.dordavel.channel.plugin.android.global;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.com.annimon.stream.Stream;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Action {

    /**
     * Emits each invoked action type; observers receive only types emitted after they subscribe.
     */
    private static PublishSubject<ActionType> publishSubject;
    private static Map<ActionType, RestSubscriber<?>> apiSubscribers;
    /**
     * For each action type, the subscribers to unsubscribe when a request runs under that type or
     * the type is invoked.
     */
    private static Map<ActionType, Set<RestSubscriber>> canceller;

    private static Action action;

    static {
        publishSubject = PublishSubject.create();
        apiSubscribers = new ConcurrentHashMap<>();
        canceller = new ConcurrentHashMap<>();
    }

    /**
     * Subscribes right away and then records the subscriber, so the request is already running
     * when cancellation bookkeeping starts.
     */
    public static <E> Subscription apiSubscribe(Observable<E> observable, RestSubscriber<E> subscriber, ActionType actionType, ActionType[] cancelTypes) {
        Subscription subscription = observable.subscribe(subscriber);
        subscriber.setActionSubscription(actionType, cancelTypes);

        // Cancelling before the put stops the earlier request under this type and replaces its
        // entry, instead of removing the new subscriber just stored.
        if(actionType != null) {
            cancelInternal(actionType);
            apiSubscribers.put(actionType, subscriber);
        }
        if(cancelTypes != null) {
            // Adds the subscriber to each cancel type's set, creating the set on first use;
            // cancelTypes {A, B} puts it in the sets for A and B, so a later invoke(A)
            // unsubscribes it.
            for(ActionType type : cancelTypes) {
                if(canceller.get(type) == null) {
                    canceller.put(type, new HashSet<>());
                }
                Set<RestSubscriber> set = canceller.containsKey(type) ? canceller.get(type) : null;
                if(set != null) {
                    set.add(subscriber);
                }
            }
        }
        return subscription;
    }

    /**
     * First stops the request registered under this type, then stops every request waiting to be
     * cancelled by this type.
     */
    private static void cancelInternal(ActionType actionType) {
        if(apiSubscribers != null) {
            RestSubscriber subscriber = apiSubscribers.get(actionType);
            if(subscriber != null) {
                if(!subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                }
                // Removes the old subscriber from every cancel set it joined, so a later cancel of
                // those types does not reach it again.
                if(canceller != null && subscriber.getCancelTypes().length > 0) {
                    Stream.of(subscriber.getCancelTypes()).forEach(type -> {
                        Set<RestSubscriber> set = canceller.get(type);
                        if(set != null) {
                            set.remove(subscriber);
                        }
                    });
                }
                apiSubscribers.remove(actionType);
            }
        }
        if(canceller != null) {
            // Each cancelled subscriber also loses its own action-type entry, so isRunning then
            // reports false for that type; the set is emptied but left in the map.
            Set<RestSubscriber> set = canceller.get(actionType);
            if(set != null) {
                for(RestSubscriber sub : set) {
                    if(sub != null) {
                        if (!sub.isUnsubscribed()) {
                            sub.unsubscribe();
                        }
                        if (sub.getActionType() != null) {
                            apiSubscribers.remove(sub.getActionType());
                        }
                    }
                }
                set.clear();
            }
        }
    }

    @NonNull
    private static synchronized Action getAction() {
        if(action == null) {
            action = new Action();
        }
        return action;
    }

    public static void invoke(ActionType actionType) {
        getAction().invokeInternal(actionType);
    }

    /**
     * Related requests are cancelled before the type is emitted, so observers react after those
     * requests have stopped.
     */
    private void invokeInternal(ActionType actionType) {
        cancelInternal(actionType);
        if(publishSubject != null) {
            publishSubject.onNext(actionType);
        }
    }

    public static boolean isRunning(ActionType actionType) {
        return getAction().isRunningInternal(actionType);
    }

    /**
     * True only while a subscriber is registered under the type and has not unsubscribed.
     */
    private boolean isRunningInternal(ActionType actionType) {
        return apiSubscribers.containsKey(actionType)
            && apiSubscribers.get(actionType) != null
            && !apiSubscribers.get(actionType).isUnsubscribed();
    }

    public static Observable<ActionType> observable() {
        return getAction().observableInternal();
    }

    private Observable<ActionType> observableInternal() {
        // Buffers emissions when observers are slow rather than failing, and delivers them on the
        // Android main thread.
        return publishSubject.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    public static void release() {
        getAction().releaseInternal();
    }

    /**
     * Only subscribers registered under an action type are unsubscribed here; both maps are then
     * emptied.
     */
    private void releaseInternal() {
        for(Subscription subscription : apiSubscribers.values()) {
            if(subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        apiSubscribers.clear();
        canceller.clear();
    }

    public static void removeSubscriber(RestSubscriber<?> subscriber) {
        getAction().removeSubscriberInternal(subscriber);
    }

    /**
     * Drops the subscriber's action-type entry and its cancel-set memberships without
     * unsubscribing it.
     */
    private void removeSubscriberInternal(RestSubscriber<?> subscriber) {
        if(subscriber.getActionType() != null) {
            apiSubscribers.remove(subscriber.getActionType());
        }
        if(subscriber.getCancelTypes().length > 0) {
            Stream.of(subscriber.getCancelTypes()).forEach(type -> {
                Set<RestSubscriber> set = canceller.get(type);
                if (set != null) {
                    set.remove(subscriber);
                }
            });
        }
    }
}
