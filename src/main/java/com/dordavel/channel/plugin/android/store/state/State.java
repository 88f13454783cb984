/*
 * Holds a single value in an AtomicReference. Each write first passes an optional callback that
 * can veto it. Accepted writes notify observers unless the caller turns that off. reset writes the
 * default through the same path, so it can be vetoed and it posts.
 */
package com.dordavel.channel.plugin.android.store.state;

import com.dordavel.channel.plugin.android.store.callback.StateCallback;

import java.util.concurrent.atomic.AtomicReference;

public class State<E> extends BaseState<E> {
    /**
     * Public and mutable; reset writes whatever it holds at the time of the call.
     */
    public E defaultData;
    private AtomicReference<E> data;
    private StateCallback<E> callback;

    public State() {
        this.defaultData = null;
        this.callback = null;
        this.data = new AtomicReference<>(null);
    }

    public State(E defaultData) {
        this.defaultData = defaultData;
        this.callback = null;
        this.data = new AtomicReference<>(defaultData);
    }

    public State(E defaultData, StateCallback<E> callback) {
        this.defaultData = defaultData;
        this.callback = callback;
        this.data = new AtomicReference<>(defaultData);
    }

    public State(StateCallback<E> callback) {
        this.defaultData = null;
        this.callback = callback;
        this.data = new AtomicReference<>(null);
    }

    public E get() {
        return data.get();
    }

    @Override
    public void reset() {
        this.set(defaultData);
    }

    public void set(E newData) {
        this.set(newData, true);
    }

    /**
     * Without a callback every write is stored, including null and a value equal to the current
     * one. With allowPost false the value is stored silently.
     */
    public void set(E newData, boolean allowPost) {
        if (callback != null && !callback.updated(data.get(), newData)) {
            return;
        }
        data.set(newData);

        if (allowPost) {
            post();
        }
    }
}
