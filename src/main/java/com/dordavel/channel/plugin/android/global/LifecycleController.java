/*
 * Ties the socket connection and a periodic clock tick to the app's process lifecycle. As a
 * LifecycleObserver it records foreground state on ON_START and ON_STOP, connects the socket and
 * starts the timer on start if ChannelIO reports it is booted, and disconnects and stops both on
 * stop. While active, a 20-second interval writes the current time into TimerStore on the main
 * thread. If the display is locked at activation, one retry runs after a second, and a later stop
 * cancels that pending retry.
 */
package com.dordavel.channel.plugin.android.global;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.store.TimerStore;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.plugin.android.socket.SocketManager;

import java.util.concurrent.TimeUnit;

public class LifecycleController implements LifecycleObserver {

    private Subscription workingTimer;
    private boolean isForeground = false;
    private Subscription activeActionDelayHolder;

    public void attachTimestampTimer() {
        // Detaching first means repeated calls replace the interval instead of leaving two
        // running.
        detachTimestampTimer();
        // Each tick is observed on the main thread and overwrites TimerStore's now value; the tick
        // count is ignored.
        workingTimer = Observable.interval(20, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> TimerStore.get().now.set(TimeUtils.getCurrentTime()));
    }

    public void detachTimestampTimer() {
        // A null check makes detaching without a prior attach a no-op.
        if (workingTimer != null) {
            if (!workingTimer.isUnsubscribed()) {
                workingTimer.unsubscribe();
            }
            workingTimer = null;
        }
    }

    public void doOnActivated() {
        L.d("Do action on activated: Locked: " + Display.isLocked());
        if (!Display.isLocked()) {
            SocketManager.get().connect();
            attachTimestampTimer();
        } else {
            // Screen is locked: retry once after a short delay
            if (activeActionDelayHolder == null || activeActionDelayHolder.isUnsubscribed()) {
                activeActionDelayHolder = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .onBackpressureBuffer()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            L.d("Try to do action on activated: Locked: " + Display.isLocked());
                            if (!Display.isLocked()) {
                                SocketManager.get().connect();
                                attachTimestampTimer();
                            }
                        });
            }
        }
    }

    public void doOnDeactivated() {
        L.d("Do action on deactivated");
        // Cancelling the pending retry stops it from reconnecting after the app has gone to the
        // background.
        if (activeActionDelayHolder != null && !activeActionDelayHolder.isUnsubscribed()) {
            activeActionDelayHolder.unsubscribe();
            activeActionDelayHolder = null;
        }
        SocketManager.get().disconnect();
        detachTimestampTimer();
    }

    public boolean isForeground() {
        return isForeground;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        L.d("Application on background");
        isForeground = false;
        doOnDeactivated();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        L.d("Application on foreground");
        isForeground = true;
        // Before boot only the flag changes; doOnActivated is not run.
        if (ChannelIO.isBooted()) {
            doOnActivated();
        }
    }

}
