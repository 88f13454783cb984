/*
 * Small overlay for a message's translation status: a progress indicator while translating and an
 * undo button once the message is translated. Assigning state updates all three visibilities, and
 * an undo click reaches onUndoClickListener only in TRANSLATED.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.databinding.ChViewTranslationBinding
import com.dordavel.channel.plugin.android.enumerate.TranslationState

import io.channel.plugin.android.base.view.BaseView

internal class TranslationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseView<ChViewTranslationBinding>(context, attrs, defStyleAttr) {
    /**
     * The UNKNOWN initializer sets the field without running this setter. Visibility therefore
     * starts as the layout defines it until state is first assigned.
     */
    var state: TranslationState = TranslationState.UNKNOWN
        set(value) {
            field = value
            // The root uses INVISIBLE so it keeps its space. For example, PROGRESS shows the root
            // and the progress indicator and hides undo.
            binding.root.visibility = when (value) {
                TranslationState.PROGRESS, TranslationState.TRANSLATED -> View.VISIBLE
                else -> View.INVISIBLE
            }

            binding.chButtonMessageHolderUndoTranslate.visibility =
                when (value == TranslationState.TRANSLATED) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

            binding.chProgressMessageHolderTranslate.visibility =
                when (value == TranslationState.PROGRESS) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
        }

    var onUndoClickListener: () -> Unit = {}

    init {
        binding.chButtonMessageHolderUndoTranslate.setOnClickListener {
            // Ignores clicks unless the current state is TRANSLATED, even if the button still
            // receives one.
            if (state == TranslationState.TRANSLATED) {
                onUndoClickListener()
            }
        }
    }

    override fun initBinding(): ChViewTranslationBinding {
        return ChViewTranslationBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
