/*
 * Shows a text banner that can be expanded and folded, with a button that toggles between the two
 * states and appears only when there is more text to reveal. A button click chooses collapse or
 * expand from the text view's current state, swaps the button label first, and lets the text view
 * animate. When the animation ends, its callback re-runs resolveExpandButton. That method also
 * runs at construction and after each description change, so the button's visibility follows both
 * the text and the expanded state.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.databinding.ChViewExpandableTextBannerBinding
import com.dordavel.channel.plugin.android.view.textview.ChTextView

import io.channel.plugin.android.base.view.BaseView

internal class ExpandableTextBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<ChViewExpandableTextBannerBinding>(context, attrs, defStyleAttr) {

    init {
        resolveExpandButton()
        binding.chButtonExpandableTextBanner.setOnClickListener {
            when (binding.chTextExpandableTextBanner.isExpanded()) {
                true -> collapse()
                false -> expand()
            }
        }
    }

    private fun collapse() {
        binding.chButtonExpandableTextBanner.setTextKey("ch.chat_list_card.button.more")
        binding.chTextExpandableTextBanner.collapse {
            resolveExpandButton()
        }
    }

    private fun expand() {
        binding.chButtonExpandableTextBanner.setTextKey("ch.messenger.fold")
        binding.chTextExpandableTextBanner.expand {
            resolveExpandButton()
        }
    }

    /**
     * Checks only the last laid-out line for ellipsis. It returns false while no layout exists
     * yet, which is why its caller defers it with post.
     */
    private fun isEllipsized(view: ChTextView): Boolean {
        val layout: Layout = view.layout ?: return false
        return layout.getEllipsisCount(view.lineCount - 1) > 0
    }

    private fun resolveExpandButton() {
        // Posted so the check runs after the pending layout pass, when lineCount and layout
        // reflect the current text and state.
        binding.chTextExpandableTextBanner.post {
            val view = binding.chTextExpandableTextBanner
            when (view.isExpanded()) {
                true -> {
                    val button = binding.chButtonExpandableTextBanner
                    // When expanded, the button stays only if the full text runs past two lines.
                    // For example, 5 lines keep the fold button visible, while 2 lines hide it.
                    when (view.lineCount > 2) {
                        true -> button.visibility = View.VISIBLE
                        false -> button.visibility = View.GONE
                    }
                }
                false -> {
                    val button = binding.chButtonExpandableTextBanner
                    when (isEllipsized(view)) {
                        true -> button.visibility = View.VISIBLE
                        false -> button.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun initBinding(): ChViewExpandableTextBannerBinding {
        return ChViewExpandableTextBannerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setDescription(description: String) {
        binding.chTextExpandableTextBanner.text = description
        resolveExpandButton()
    }

}
