/*
 * Holds the current popup message in a shared, resettable singleton.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

import io.channel.plugin.android.model.etc.PopupMessage;

public class PopupStore extends Store {
    /**
     * The predicate is true when either message is null or the new priority is at least the old
     * one: priority 2 after 3 gives false, and 3 after 3 gives true.
     */
    public State<PopupMessage> popupMessage = new State<>((before, after) -> before == null || after == null || after.getPriority() >= before.getPriority());

    public static PopupStore get() {
        return Store.getInstance(PopupStore.class);
    }


    @Override
    public void reset() {
        this.popupMessage.reset();
    }
}
