/*
 * Picks the profile shown for a message author or for a person type and id: a manager or bot from
 * its store, or else the channel, which is also the fallback when a lookup finds nothing.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.store.BotStore
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore

import io.channel.plugin.android.model.entity.ProfileEntity

object ProfileSelector {

    @JvmStatic
    fun getMessageAuthorProfile(message: Message?): ProfileEntity {
        val profile = message?.run {
            // The channel-display flag is read from the message here, while getProfile reads it
            // from the stored manager.
            if (message.personType == "manager" && !message.displayAsChannel) {
                ManagerStore.get().managers.get(message.personId)
            } else if (message.personType == "bot") {
                BotStore.get().bots.get(message.personId)
            } else {
                null
            }
        }
        return profile ?: ChannelStore.get().channelState.get()
    }

    @JvmStatic
    fun getProfile(type: String?, id: String?): ProfileEntity {
        val entity = when (type) {
            "manager" -> {
                // A null displayAsChannel still counts as showing the manager; only true falls
                // through to the channel profile.
                ManagerStore.get().managers.get(id)?.takeIf { manager ->
                    manager.displayAsChannel != true
                }
            }
            "bot" -> {
                BotStore.get().bots.get(id)
            }
            else -> {
                null
            }
        }
        return entity ?: ChannelStore.get().channelState.get()
    }
}
