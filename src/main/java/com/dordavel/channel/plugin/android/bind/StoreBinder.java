package com.dordavel.channel.plugin.android.bind;

/**
 * Binder over store states; revoke replays the current values to the bound action.
 */
public abstract class StoreBinder extends Binder {

    public abstract void revoke();
}
