/*
 * Fills the settings header from a State. For a User it shows the name, email, mobile number,
 * verified bullet and the edit button that opens the follow-up contact settings. For a Channel it
 * shows the channel avatar, name and homepage URL. setState sets the visibility of every shared
 * view on each call, so switching between the two states leaves nothing over from the previous
 * one.
 */
package io.channel.plugin.android.feature.lounge.screens.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChPluginViewSettingsHeaderBinding
import com.dordavel.channel.plugin.android.util.IntentUtils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsActivity
import io.channel.plugin.android.model.text.TextSpec
import com.dordavel.channel.plugin.android.model.rest.User as UserModel
import io.channel.plugin.android.model.api.Channel as ChannelModel

/**
 * The settings page's header: the user's name and contacts with an edit button (follow-up on), or
 * the channel's name and homepage.
 */
internal class SettingsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChPluginViewSettingsHeaderBinding>(context, attrs, defStyleAttr) {

    /**
     * User carries the contact fields and follow-up status, while Channel carries the channel for
     * the avatar and an optional homepage URL.
     */
    sealed class State {
        data class User(
            val name: String?,
            val user: UserModel,
            val mobileNumber: String?,
            val email: String?,
            val isFollowUpVerified: Boolean,
            val followUpAskName: Boolean
        ) : State()

        data class Channel(val name: String?, val channel: ChannelModel, val homepageUrl: String?) : State()
    }

    override fun initBinding(): ChPluginViewSettingsHeaderBinding =
        ChPluginViewSettingsHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The edit button is wired once here; setState only shows or hides it.
        binding.chButtonSettingsHeaderEdit.setTextSpec(TextSpec.Translate("ch.lounge.settings.edit"))
        binding.chButtonSettingsHeaderEdit.setOnClickListener {
            IntentUtils.setNextActivity(context, FollowUpContactSettingsActivity::class.java).startActivity()
        }
    }

    fun setState(state: State) = binding.run {
        val user = state as? State.User
        // The avatar shows only for the channel state.
        chAvatarSettingsHeader.visibility = if (user == null) VISIBLE else GONE
        // The bullet needs a User with a verified follow-up, so the channel state always hides it.
        chImageSettingsHeaderBullet.visibility = if (user?.isFollowUpVerified == true) VISIBLE else GONE
        // Null or empty values hide their row, so the channel state hides both contact rows.
        chTextSettingsHeaderEmail.showText(user?.email)
        chTextSettingsHeaderMobileNumber.showText(user?.mobileNumber)
        chButtonSettingsHeaderEdit.visibility = if (user == null) GONE else VISIBLE
        when (state) {
            is State.User -> {
                chTextSettingsHeaderName.text = state.name
                // The description picks the verified text key or the contact text key, depending
                // on verification.
                chTextSettingsHeaderDescription.setTextKey(
                    if (state.isFollowUpVerified) "ch.lounge.settings.verified" else "ch.lounge.settings.contact"
                )
                chLayoutSettingsHeaderUserDescription.visibility = VISIBLE
            }
            is State.Channel -> {
                chAvatarSettingsHeader.set(state.channel)
                chTextSettingsHeaderName.text = state.name
                chTextSettingsHeaderDescription.text = state.homepageUrl
                // A null homepage hides the description line, but an empty string still shows it.
                chLayoutSettingsHeaderUserDescription.visibility = if (state.homepageUrl == null) GONE else VISIBLE
            }
        }
    }

    /**
     * Sets the text and hides the view when the value is null or empty; for example, "" gives
     * GONE.
     */
    private fun android.widget.TextView.showText(value: String?) {
        text = value
        visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
    }
}
