package io.channel.plugin.android.view.loadingbox.model

/**
 * What a loading box shows: LoadingState, IdleState with its data, or ErrorState.
 */
interface LoadState<out T>

object LoadingState : LoadState<Nothing>

data class IdleState<T>(val data: T) : LoadState<T>
