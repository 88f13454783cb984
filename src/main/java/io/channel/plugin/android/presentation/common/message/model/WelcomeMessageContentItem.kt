package io.channel.plugin.android.presentation.common.message.model

import io.channel.plugin.android.model.api.NestedMessage

/**
 * The welcome message of the lounge, with the profile that says it.
 */
data class WelcomeMessageContentItem(
    val avatar: String?,
    val name: String?,
    val text: String?,
    val nestedMessage: NestedMessage?,
)
