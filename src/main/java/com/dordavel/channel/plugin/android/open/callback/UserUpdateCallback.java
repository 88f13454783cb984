/*
 * Callback receiving a nullable exception and a nullable User when an update finishes.
 */
package com.dordavel.channel.plugin.android.open.callback;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.open.model.User;

public interface UserUpdateCallback {

    void onComplete(@Nullable Exception e, @Nullable User user);

}
