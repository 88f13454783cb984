package io.channel.plugin.android.bind

import android.app.Dialog
import com.dordavel.channel.plugin.android.bind.Binder

/**
 * Binds a shown dialog to its controller: unbinding dismisses it.
 */
class DialogBinder(private val dialog: Dialog) : Binder() {

    override fun isRunning(): Boolean = dialog.isShowing

    override fun unbind() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
