/*
 * Pairs an activity lifecycle state with that activity's hash code.
 */
package io.channel.plugin.android.view.video.model

internal data class ActivityLifecycleBus(val state: ActivityLifecycleState, val activityHashCode: Int)
