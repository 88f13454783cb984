/*
 * Derives the colors for chat bubbles, the channel icon and tab, form submit buttons, the status
 * bar and the new-chat button from the channel's configured colors. Most functions combine channel
 * state with the appearance setting and ask ThemeUtils whether the screen is shown in dark theme.
 * When the channel's color would be hard to see there, they swap in fixed semantic colors. Every
 * binding here returns without calling its action while the channel is null, and getStatusBarColor
 * is a plain lookup with no binding.
 */
package io.channel.plugin.android.selector

import android.content.Context
import android.graphics.Color
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.rx.functions.Action1
import io.channel.plugin.android.model.api.getChannelColorSpec
import io.channel.plugin.android.model.api.getTextColorSpec
import io.channel.plugin.android.model.api.isBackgroundHardToSee
import io.channel.plugin.android.model.api.isIconHardToSee
import io.channel.plugin.android.model.color.BubbleColorSet
import io.channel.plugin.android.model.color.ChatStartButtonColorSet
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.color.FormSubmitButtonColorSet
import io.channel.plugin.android.store.AppearanceStore
import io.channel.plugin.android.util.ThemeUtils

internal object ColorSelector {
    @JvmStatic
    fun bindBubbleColorSet(
        context: Context,
        action: Action1<BubbleColorSet>
    ): Binder =
        Binder2(
            ChannelStore.get().channelState,
            AppearanceStore.get().appearance
        )
            .bind { channel, appearance ->
                if (channel == null) return@bind
                val isShownInDarkTheme = ThemeUtils.isShownInDarkTheme(context, appearance)
                // Only this binding tests the background rather than the icon; if it is hard to
                // see, both text and bubble fall back to neutral semantic colors instead of the
                // channel's own.
                val colorSet = if (channel.isBackgroundHardToSee(isShownInDarkTheme)) {
                    BubbleColorSet(
                        textColor = ColorSpec.Semantic(R.color.ch_txt_black_darkest),
                        backColor = ColorSpec.Semantic(R.color.ch_bg_black_light)
                    )
                } else {
                    BubbleColorSet(
                        textColor = channel.getTextColorSpec(),
                        backColor = channel.getChannelColorSpec()
                    )
                }
                action.call(colorSet)
            }

    @JvmStatic
    fun bindChannelIconColor(
        context: Context,
        action: Action1<ColorSpec>
    ): Binder =
        Binder2(
            ChannelStore.get().channelState,
            AppearanceStore.get().appearance
        )
            .bind { channel, appearance ->
                if (channel == null) return@bind
                val isShownInDarkTheme = ThemeUtils.isShownInDarkTheme(context, appearance)
                // Same hard-to-see test as the tab color, but the fallback here is the darker text
                // shade while the tab uses the darkest one.
                val color = if (channel.isIconHardToSee(isShownInDarkTheme)) {
                    ColorSpec.Semantic(R.color.ch_txt_black_darker)
                } else {
                    channel.getChannelColorSpec()
                }
                action.call(color)
            }

    fun bindChannelTabColor(
        context: Context,
        action: Action1<ColorSpec>
    ): Binder =
        Binder2(
            ChannelStore.get().channelState,
            AppearanceStore.get().appearance
        )
            .bind { channel, appearance ->
                if (channel == null) return@bind
                val isShownInDarkTheme = ThemeUtils.isShownInDarkTheme(context, appearance)
                val color = if (channel.isIconHardToSee(isShownInDarkTheme)) {
                    ColorSpec.Semantic(R.color.ch_txt_black_darkest)
                } else {
                    channel.getChannelColorSpec()
                }
                action.call(color)
            }

    @JvmStatic
    fun bindFormSubmitButtonColorSet(
        context: Context,
        action: (FormSubmitButtonColorSet) -> Unit
    ): Binder =
        Binder2(
            ChannelStore.get().channelState,
            AppearanceStore.get().appearance
        )
            .bind { channel, appearance ->
                if (channel == null) return@bind

                val isShownInDarkTheme = ThemeUtils.isShownInDarkTheme(context, appearance)
                // When readable, the button uses the channel color for its text and the same color
                // passed through withAlpha(0.2) for its background, so both shades follow one
                // channel color.
                val colorSet = if (channel.isIconHardToSee(isShownInDarkTheme)) {
                    FormSubmitButtonColorSet(
                        textColor = ColorSpec.Semantic(R.color.ch_txt_black_darkest),
                        backColor = ColorSpec.Semantic(R.color.ch_bg_black_dark)
                    )
                } else {
                    FormSubmitButtonColorSet(
                        textColor = channel.getChannelColorSpec(),
                        backColor = channel.getChannelColorSpec().withAlpha(0.2)
                    )
                }
                action.invoke(colorSet)
            }

    /**
     * Resolves a themed color resource to an Int: white normal background for a light theme, grey
     * lighter otherwise.
     */
    @JvmStatic
    fun getStatusBarColor(context: Context, isLightTheme: Boolean): Int =
        when (isLightTheme) {
            true -> ResUtils.getThemedColor(context, R.color.ch_bg_white_normal)
            false -> ResUtils.getThemedColor(context, R.color.ch_bg_grey_lighter)
        }

    fun bindNewChatButtonColor(
        action1: Action1<ChatStartButtonColorSet>
    ): Binder = Binder1(ChannelStore.get().channelState)
        .bind { channel ->
            if (channel == null) return@bind
            // The channel color is wrapped as an ARGB spec so that its colorInt can be compared
            // with Color.WHITE.
            val customColorSpec = ColorSpec.Argb(channel.color)
            // A white channel color falls back to the grey button background
            val colorSpec = if (customColorSpec.colorInt == Color.WHITE) null else customColorSpec
            // The comparison is exact: only opaque pure white matches, so a near-white channel
            // color is kept.
            val buttonColor = colorSpec ?: ColorSpec.Semantic(R.color.ch_bg_grey_lighter)
            // The gradient and text colors come from the channel with no white check, even when
            // the button itself falls back to grey.
            val backgroundGradientColorSpec = ColorSpec.Argb(channel.gradientColor)
            val buttonTextColor = channel.getTextColorSpec()

            action1.call(
                ChatStartButtonColorSet(
                    backColor = buttonColor,
                    gradientColor = backgroundGradientColorSpec,
                    textColor = buttonTextColor,
                )
            )
        }
}
