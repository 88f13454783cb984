/*
 * Shows an error screen whose title, optional description, refresh button and image are all driven
 * by one of four State values. setState is the single entry point. It first picks between a
 * generic image and a channel avatar. It then writes the translated title and shows or hides the
 * description and the refresh button. The view starts in State.Default from its init block, and
 * callers switch states later. The refresh action is attached separately through
 * setOnRefreshClickListener and survives state changes, since setState only toggles the button's
 * visibility.
 */
package io.channel.plugin.android.view.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewChannelErrorBinding
import com.dordavel.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.model.text.TextSpec.Translate

internal class ChannelErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewChannelErrorBinding>(context, attrs, defStyleAttr) {

    /**
     * Each constant bundles a translation key for the title, an optional description key and
     * whether a retry is offered. A null description makes setState hide the description line, and
     * only UnAvailableChannel has one.
     */
    enum class State(
        val titleTextSpec: TextSpec,
        val descriptionTextSpec: TextSpec?,
        val showRefreshButton: Boolean
    ) {
        UnAvailableChannel(
            titleTextSpec = Translate("ch.error.channel_unavailable.title"),
            descriptionTextSpec = null,
            showRefreshButton = false
        ),
        InvalidAccess(
            titleTextSpec = Translate("ch.error.default.title"),
            descriptionTextSpec = Translate("ch.error.unavailable.description"),
            showRefreshButton = false
        ),
        CannotUseServiceTemporary(
            titleTextSpec = Translate("ch.error.server.title"),
            descriptionTextSpec = Translate("ch.error.description"),
            showRefreshButton = true
        ),
        Default(
            titleTextSpec = Translate("ch.error.default.title"),
            descriptionTextSpec = Translate("ch.error.description"),
            showRefreshButton = true
        )
    }

    init {
        setState(State.Default)
    }

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    override fun initBinding(): ChViewChannelErrorBinding {
        return ChViewChannelErrorBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Passing null still installs a click listener, but one that does nothing, and each call
     * replaces the previous action.
     */
    fun setOnRefreshClickListener(function: (() -> Unit)?) {
        binding.chButtonChannelErrorRefresh.setOnClickListener { function?.invoke() }
    }

    private fun resolveErrorImage(state: State) {
        when (state) {
            State.Default, State.UnAvailableChannel, State.CannotUseServiceTemporary -> {
                binding.chImageChannelError.visibility = VISIBLE
                binding.chAvatarChannelError.visibility = GONE
            }
            State.InvalidAccess -> {
                // Only InvalidAccess looks up the stored channel profile. When the profile is
                // present, the avatar is filled from it and the generic image is hidden; otherwise
                // the generic image is shown and the avatar hidden, so exactly one of the two is
                // visible.
                val profile = ChannelStore.get().channelState.get()
                binding.chImageChannelError.visibility = if (profile == null) VISIBLE else GONE
                binding.chAvatarChannelError.run {
                    if (profile != null) {
                        visibility = VISIBLE
                        set(profile)
                    } else {
                        visibility = GONE
                    }
                }
            }
        }
    }

    fun setState(state: State) {
        resolveErrorImage(state)
        binding.chTextChannelErrorTitle.text = state.titleTextSpec.getText(context)
        binding.chTextChannelErrorDescription.run {
            if (state.descriptionTextSpec == null) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                text = state.descriptionTextSpec.getText(context)
            }
        }
        binding.chButtonChannelErrorRefresh.run {
            if (state.showRefreshButton) {
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
    }
}
