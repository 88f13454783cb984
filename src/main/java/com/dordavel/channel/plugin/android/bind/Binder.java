package com.dordavel.channel.plugin.android.bind;

/**
 * Something that holds a live binding and can release it; kept by a BinderController's collection.
 */
public abstract class Binder {

    public abstract void unbind();

    public boolean isRunning() {
        return true;
    }

    public Binder bind(BinderController controller) {
        controller.getBinderCollection().add(this, null);
        return this;
    }

    /**
     * A binder bound under an action replaces (and unbinds) the one bound before under the same action.
     */
    public Binder bind(BinderController controller, BindAction action) {
        controller.bind(this, action);
        return this;
    }
}
