package io.channel.plugin.android.enumerate

/**
 * When a BaseView unbinds its binders: WINDOW when it leaves the window, VIEW only when released.
 */
enum class BindingLifecycle {
    WINDOW, VIEW
}
