/*
 * A load state that carries the failure and takes its message from the throwable.
 */
package io.channel.plugin.android.view.loadingbox.model

internal class ErrorState(
    val throwable: Throwable
) : LoadState<Nothing>, java.io.Serializable {
    val message: String? get() = throwable.message
}
