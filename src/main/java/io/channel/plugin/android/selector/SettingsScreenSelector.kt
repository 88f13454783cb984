/*
 * Connects store state to the settings screen: each function subscribes through a store binder,
 * hands a view state to the given action whenever the bound values are delivered, and returns the
 * Binder to the caller. The header state combines channel, user and language, while the body state
 * reads only the user. Nothing is delivered while the channel or user is null.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder3
import com.dordavel.rx.functions.Action1

import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView

internal object SettingsScreenSelector {

    fun bindSettingsHeaderState(action1: Action1<SettingsHeaderView.State>): Binder {
        return Binder3(
            ChannelStore.get().channelState,
            UserStore.get().user,
            SettingsStore.get().language,
        ).bind { channel, user, language ->
            if (channel != null && user != null) {
                // When follow-up is active the header shows the user's contact details; a phone
                // number appears only if followUpTexting is on and an email only if followUpEmail
                // is on, and verification needs both qualifications.
                action1.call(
                    if (channel.isFollowUpActive) {
                        SettingsHeaderView.State.User(
                            name = user.getProfileValue("name")?.toString(),
                            user = user,
                            mobileNumber = user.getProfileValue("mobileNumber")
                                ?.takeIf { channel.followUpTexting }?.toString(),
                            email = user.getProfileValue("email")
                                ?.takeIf { channel.followUpEmail }?.toString(),
                            isFollowUpVerified = user.isMobileNumberQualified && user.isEmailQualified,
                            followUpAskName = channel.followUpAskName,
                        )
                    } else {
                        // Otherwise the header shows the channel's own name and homepage.
                        SettingsHeaderView.State.Channel(
                            name = channel.name,
                            channel = channel,
                            homepageUrl = channel.homepageUrl,
                        )
                    }
                )
            }
        }
    }

    fun bindUserSettings(
        languages: List<Language>,
        action: Action1<SettingsScreenView.State>,
    ): Binder {
        return Binder1(
            UserStore.get().user,
        ).bind { user ->
            if (user != null) {
                // Matches the user's language code against the supplied list; with no match, or an
                // empty list, languageName is null.
                val language = languages.find { it.code == user.language }?.localizedName
                action.call(
                    SettingsScreenView.State(
                        languageName = language,
                        unsubscribeTexting = user.unsubscribeTexting,
                        unsubscribeEmail = user.unsubscribeEmail,
                    )
                )
            }
        }
    }
}
