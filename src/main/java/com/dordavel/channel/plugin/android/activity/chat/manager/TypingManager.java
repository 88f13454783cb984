package com.dordavel.channel.plugin.android.activity.chat.manager;

import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stops a typing indicator that no "stop" came for: 15 seconds after a person's last "start", a
 * "stop" of that person is posted on RxBus.
 */
public class TypingManager {
    private static final long STOP_DELAY_SECONDS = 15;

    private final Map<Typing, Subscription> stopSignals = new HashMap<>();

    public void registerStopSignal(Typing typing) {
        deregisterStopSignal(typing);
        stopSignals.put(typing, Observable.timer(STOP_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    stopSignals.remove(typing);
                    RxBus.post(typing.stop());
                }));
    }

    public void deregisterStopSignal(Typing typing) {
        Subscription subscription = stopSignals.remove(typing);
        if (subscription != null) subscription.unsubscribe();
    }
}
