/*
 * Builds the lounge welcome message item from channel, support bot and user state. A support bot
 * entry carrying a nested message takes priority. Otherwise the channel's welcome message for the
 * user's language is used. With neither a bot message nor both channel and user, nothing is sent.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.selector.BotSelector
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SupportBotStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.store.binder.Binder3
import com.dordavel.rx.functions.Action1
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.NestedMessage
import io.channel.plugin.android.model.entity.NameDescI18nEntity
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.presentation.common.message.model.WelcomeMessageContentItem

internal object LoungeSelectorKt {
    @JvmStatic
    fun bindWelcomeMessage(
        action1: Action1<WelcomeMessageContentItem>
    ): Binder = Binder3(
        ChannelStore.get().channelState,
        SupportBotStore.get().supportBotState,
        UserStore.get().user
    )
        .bind { channel, supportBotEntry, user ->

        if (supportBotEntry?.nestedMessage != null) {
            // A bot found by the entry's bot name is preferred, then the default bot; either
            // lookup may still give null, leaving the channel as the source.
            val bot = BotSelector.getBotByName(supportBotEntry.supportBot?.botName)
                ?: BotSelector.getDefaultBot()
            // Without a bot, the channel's own profile is shown
            val profile: ProfileEntity? = bot ?: channel
            val nameEntity: NameDescI18nEntity? = bot ?: channel

            val welcomeItem = WelcomeMessageContentItem(
                avatar = profile?.avatarUrl,
                name = nameEntity?.name,
                text = supportBotEntry.nestedMessage?.plainText,
                nestedMessage = supportBotEntry.nestedMessage
            )
            action1.call(welcomeItem)
        } else if (channel != null && user != null) {
            // Text and nested message both come from this localized message, so they are null
            // together when no message is found.
            val welcomeMessage = channel.getWelcomeMessage(user)
            val bot = BotSelector.getDefaultBot()
            // The channel is non-null on this branch, so profile and name are non-null even if no
            // default bot exists.
            val profile: ProfileEntity = bot ?: channel
            val nameEntity: NameDescI18nEntity = bot ?: channel
            val welcomeItem = WelcomeMessageContentItem(
                avatar = profile.avatarUrl,
                name = nameEntity.name,
                text = welcomeMessage?.previewText,
                nestedMessage = welcomeMessage
            )
            action1.call(welcomeItem)
        }
    }

    /**
     * Looks up the user's language in the channel's i18n map and passes the result through orElse,
     * with the untranslated welcomeMessage as the fallback.
     */
    private fun Channel.getWelcomeMessage(user: User): NestedMessage? {
        return welcomeMessageI18nMap?.get(user.language).orElse(welcomeMessage)
    }
}
