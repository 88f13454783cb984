/*
 * Exercises BinderCollection through a BinderController lambda that returns one shared collection,
 * and Binder1 bound to a State. The first test tags subscriptions with an action and checks
 * replacement, unbinding by action and unbindAll. The second sets the state from a worker thread,
 * then checks delivery on the main looper and that nothing arrives after unbind.
 */
package com.dordavel.channel.plugin.android.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordavel.channel.plugin.android.store.state.State;
import com.dordavel.channel.plugin.android.store.binder.Binder1;
import com.dordavel.rx.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that presenters, views and the socket manager rest on: one binding per action, release on demand, and
 * store changes from any thread delivered on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderCollectionTest {

    private final BinderCollection collection = new BinderCollection();
    /**
     * Implemented as a lambda returning the field, so every binding made through it lands in the
     * same collection.
     */
    private final BinderController controller = () -> collection;

    @Test
    public void aBindingReplacesTheOneUnderTheSameActionAndAllAreReleased() {
        Binder first = new SubscriptionBinder(PublishSubject.create().subscribe()).bind(controller, BindAction.HEARTBEAT);
        Binder second = new SubscriptionBinder(PublishSubject.create().subscribe()).bind(controller, BindAction.HEARTBEAT);
        Binder untagged = new SubscriptionBinder(PublishSubject.create().subscribe()).bind(controller);

        // Binding the second subscription under HEARTBEAT stopped the first, so one action never
        // holds two live subscriptions.
        assertFalse(first.isRunning());
        assertTrue(controller.isRunning(BindAction.HEARTBEAT));
        controller.unbind(BindAction.HEARTBEAT);
        assertFalse(second.isRunning());
        assertFalse(controller.isRunning(BindAction.HEARTBEAT));

        // unbindAll also releases bindings made without an action.
        controller.unbindAll();
        assertFalse(untagged.isRunning());
    }

    @Test
    public void aChangeMadeOnAnotherThreadReachesTheBinderOnTheMainThread() throws Exception {
        State<String> state = new State<>("a");
        List<String> seen = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // Binding delivers the current value a at once, so seen starts with a before any set.
        Binder binder = new Binder1<>(state).bind(value -> {
            seen.add(value);
            threads.add(Thread.currentThread());
        });

        // The set runs off the main thread; join ensures it is done before the looper is drained.
        Thread worker = new Thread(() -> state.set("b"));
        worker.start();
        worker.join();
        // Idling runs the delivery posted to the main looper; b appears in seen only after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("a", "b"), seen);
        // Index 1 is the delivery of b, the value set on the worker thread.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
        binder.unbind();
        // After unbind, setting c delivers nothing, so seen keeps two entries.
        state.set("c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seen.size());
    }
}
