/*
 * Single-method contract for registering a Binder under a BindAction.
 */
package com.dordavel.channel.plugin.android.bind;

public interface BinderControllerInterface {

    void bind(Binder binder, BindAction action);
}
