package com.dordavel.channel.plugin.android.bind

/**
 * Owner of bindings (presenters, views, dialogs, managers); releases them through its collection.
 */
interface BinderController : BinderControllerInterface {

    val binderCollection: BinderCollection

    override fun bind(binder: Binder, action: BindAction) {
        binderCollection.add(binder, action)
    }

    fun unbind(action: BindAction) {
        binderCollection.unbind(action)
    }

    fun isRunning(action: BindAction): Boolean = binderCollection.isRunning(action)

    fun unbindAll() {
        binderCollection.unbindAll()
    }
}
