package io.channel.plugin.android.model.socket

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.model.rest.UserChat

import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

/**
 * A user update from the socket with what it refers to.
 */
data class UserSocketData(
    val user: User,
    val userChat: UserChat?,
    val chatSession: Session?,
    val message: Message?,
    val manager: Manager?,
    val bot: Bot?,
) : SocketData
