/*
 * Shares one flag for whether a temporary input is open, starting at false; the singleton comes
 * from Store.getInstance and reset clears the flag.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.BooleanState;

public class ChatStore extends Store {
    public BooleanState temporaryInputOpenedState = new BooleanState(false);

    public static ChatStore get() {
        return Store.getInstance(ChatStore.class);
    }

    @Override
    public void reset() {
        this.temporaryInputOpenedState.reset();
    }
}
