package io.channel.plugin.android.view.video.model

/**
 * The activity lifecycle events BaseActivity posts on RxBus (as ActivityLifecycleBus) for its videos.
 */
enum class ActivityLifecycleState {
    RESUMED, DESTROYED
}
