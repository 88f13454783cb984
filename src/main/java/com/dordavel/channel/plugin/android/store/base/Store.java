/*
 * Base class for singleton stores: one instance per subclass lives in a static concurrent map and
 * is created lazily by getInstance. destroy calls reset on each instance created so far but leaves
 * them in the map.
 */
package com.dordavel.channel.plugin.android.store.base;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Store {
    private static final Map<Class<? extends Store>, Store> instances = new ConcurrentHashMap<>();

    public abstract void reset();

    public static void destroy() {
        synchronized (instances) {
            for (Store store : instances.values()) {
                store.reset();
            }
        }
    }

    @NonNull
    public static <T extends Store> T getInstance(Class<T> klass) {
        if (instances.get(klass) == null) {
            synchronized (instances) {
                if (instances.get(klass) == null) {
                    try {
                        // Needs an accessible no-argument constructor; if creation fails, the
                        // stack trace is printed and the lookup below returns null.
                        instances.put(klass, klass.newInstance());
                    } catch (InstantiationException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //noinspection unchecked
        return (T) instances.get(klass);
    }
}
