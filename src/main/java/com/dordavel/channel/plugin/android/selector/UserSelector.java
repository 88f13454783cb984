/*
 * Binds actions to the stored user: either the whole user, or just its id and alert count.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.binder.Binder1;
import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;

public class UserSelector {

    public static Binder bindUser(Action1<User> action) {
        return new Binder1<>(UserStore.get().user).bind(action);
    }

    /**
     * The user's id and alert count; no user gives (null, 0).
     */
    public static Binder bindUserAlertCount(Action2<String, Integer> action) {
        // Each emission is unwrapped here, so a null user reaches the action as (null, 0) instead
        // of throwing.
        return bindUser(user -> action.call(user != null ? user.getId() : null, user != null ? user.getAlert() : 0));
    }
}
