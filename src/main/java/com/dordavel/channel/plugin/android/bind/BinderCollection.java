/*
 * Keyed binders live in a map and unkeyed ones in a list. add replaces and unbinds a keyed
 * predecessor, unbind(action) removes and unbinds one binder, and unbindAll empties both. Every
 * change to the map or list is made under the collection's lock.
 */
package com.dordavel.channel.plugin.android.bind;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binders of one controller: one per BindAction, any number without an action.
 */
public class BinderCollection {

    private final Map<BindAction, Binder> actionBinders = new HashMap<>();
    private final List<Binder> binders = new ArrayList<>();

    public synchronized void add(Binder binder, @Nullable BindAction action) {
        if (action == null) {
            binders.add(binder);
            return;
        }
        Binder previous = actionBinders.put(action, binder);
        // Adding the same binder again under its key leaves it bound.
        if (previous != null && previous != binder) {
            previous.unbind();
        }
    }

    public synchronized boolean isRunning(BindAction action) {
        Binder binder = actionBinders.get(action);
        return binder != null && binder.isRunning();
    }

    public synchronized void unbind(BindAction action) {
        Binder binder = actionBinders.remove(action);
        if (binder != null) {
            binder.unbind();
        }
    }

    public void unbindAll() {
        List<Binder> all;
        // The snapshot is taken under the lock, but the unbind calls run outside it. Binders added
        // after the clear are kept rather than unbound.
        synchronized (this) {
            all = new ArrayList<>(actionBinders.values());
            all.addAll(binders);
            actionBinders.clear();
            binders.clear();
        }
        for (Binder binder : all) {
            binder.unbind();
        }
    }
}
