/*
 * Callback receiving the boot status and, when available, the booted User.
 */
package com.dordavel.channel.plugin.android.open.callback;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

public interface BootCallback {

    void onComplete(BootStatus bootStatus, @Nullable User user);
}
