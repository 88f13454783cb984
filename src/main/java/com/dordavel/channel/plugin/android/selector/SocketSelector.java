/*
 * Reads the socket state from SocketStore, either as a live binding or as a one-time idle check.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.binder.Binder1;
import com.dordavel.rx.functions.Action1;

public class SocketSelector {

    public static Binder bindSocket(Action1<SocketStatus> action) {
        return new Binder1<>(SocketStore.get().socketState).bind(action);
    }

    /**
     * True while the socket neither is connected nor is connecting.
     */
    public static boolean isIdle() {
        SocketStatus status = SocketStore.get().socketState.get();
        // Any other status counts as not idle, including null when no state has been set yet,
        // since null equals neither constant.
        return status == SocketStatus.DISCONNECTED || status == SocketStatus.ERROR;
    }
}
