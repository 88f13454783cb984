/*
 * Keeps entities by id, each with its own expiry timer that removes it TTL seconds after its
 * latest upsert. An upsert of a new id stores the entity, posts, and starts a timer. An upsert of
 * an id already present keeps the stored object, does not post, and only restarts the timer. The
 * timer fires on the main thread and calls remove, which drops the entity and posts. All access to
 * both maps goes through one lock.
 */
package com.dordavel.channel.plugin.android.store.state;

import com.dordavel.com.annimon.stream.Stream;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.plugin.android.model.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExpirableEntityMapState<E extends Entity> extends BaseState<Map<String, E>> {

    /**
     * Guards both map and subscriptions; get, remove, reset and upsert each take it before
     * touching either.
     */
    private final Object locker = new Object();
    /**
     * Lifetime of each entry in seconds, counted from its most recent upsert.
     */
    private final long TTL;

    private Map<String, E> map;
    /**
     * One pending expiry timer per entity id, kept so that a later upsert or remove can cancel it.
     */
    private Map<String, Subscription> subscriptions;

    public ExpirableEntityMapState(long ttl) {
        map = new HashMap<>();
        subscriptions = new HashMap<>();
        TTL = ttl;
    }

    /**
     * Runs only from reset, with the lock held; it drops every entry and cancels every pending
     * timer, and does not post.
     */
    private void clear() {
        map.clear();
        Stream.ofNullable(subscriptions.values()).forEach(subscription -> {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        });
        subscriptions.clear();
    }

    /**
     * Cancels and forgets the timer for this id; an id with no timer is a no-op.
     */
    private void removeSubscription(String id) {
        Subscription s = subscriptions.remove(id);
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }

    @Override
    public Map<String, E> get() {
        synchronized (locker) {
            return map;
        }
    }

    /**
     * Also the timer's callback. It posts even when the id was not present.
     */
    public void remove(E data) {
        if (data == null) return;
        synchronized (locker) {
            map.remove(data.getId());
            removeSubscription(data.getId());
            post();
        }
    }

    @Override
    public void reset() {
        // Empties the state without notifying observers.
        synchronized (locker) {
            clear();
        }
    }

    public void upsert(E data) {
        if (data == null) return;

        synchronized (locker) {
            E oldData = map.get(data.getId());
            // An existing id keeps its stored object and is not posted again; its old timer is
            // cancelled here so the fresh one below replaces it.
            if (oldData != null) {
                removeSubscription(data.getId());
            } else {
                map.put(data.getId(), data);
                post();
            }

            // removes the entity once TTL seconds have passed
            Subscription s = Observable.timer(TTL, TimeUnit.SECONDS, Schedulers.computation())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((d) -> this.remove(data));
            // Storing the timer under the id lets the next upsert or remove of the same id cancel
            // it.
            subscriptions.put(data.getId(), s);
        }
    }
}
