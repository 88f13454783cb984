/*
 * Holds the current User in a shared, resettable singleton.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

public class UserStore extends Store {

    /**
     * The predicate is true when either user is null or the version strictly rises: version 5
     * after 4 gives true, and 4 after 4 gives false.
     */
    public State<User> user = new State<>((before, after) -> before == null || after == null || before.getVersion() < after.getVersion());

    public static UserStore get() {
        return Store.getInstance(UserStore.class);
    }

    @Override
    public void reset() {
        this.user.reset();
    }
}
