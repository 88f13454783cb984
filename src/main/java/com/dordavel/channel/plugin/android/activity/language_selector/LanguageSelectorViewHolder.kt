/*
 * Provides the three row holders of the language list: selectable entries, set labels and
 * dividers. Each one has a VIEW_TYPE constant (0, 1 and 2) and a newInstance factory that inflates
 * its binding without attaching it to the parent. The class is sealed, so the holder types are
 * limited to these three.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChHolderItemLanguageDividerBinding
import com.dordavel.channel.plugin.android.databinding.ChHolderItemLanguageEntryBinding
import com.dordavel.channel.plugin.android.databinding.ChHolderItemLanguageSetLabelBinding
import com.dordavel.channel.plugin.android.model.rest.Language

internal sealed class LanguageSelectorViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    class LanguageEntry private constructor(
        private val binding: ChHolderItemLanguageEntryBinding,
        languageSelectedListener: (Language) -> Unit
    ) : LanguageSelectorViewHolder(binding.root) {

        /**
         * The listener is set once in init and reads this field, so a click always reports the
         * language bound most recently; before the first bind the field is null and clicks do
         * nothing.
         */
        private var language: Language? = null

        init {
            binding.root.setOnClickListener {
                language?.let { languageSelectedListener.invoke(it) }
            }
        }

        fun bind(language: Language, isSelected: Boolean) {
            this.language = language

            binding.chTextHolderItemLanguageEntryLocalizedName.setText(language.localizedName)

            binding.chTextHolderItemLanguageEntryName.setText(language.name)

            // GONE rather than INVISIBLE, so an unselected row reserves no space for the check
            // icon.
            binding.chIconHolderItemLanguageEntryCheck.setVisibility(
                if (isSelected)
                    View.VISIBLE
                else
                    View.GONE
            )
        }

        companion object {
            const val VIEW_TYPE = 0

            fun newInstance(
                parent: ViewGroup,
                languageSelectedListener: (Language) -> Unit
            ): LanguageEntry {
                // attachToParent is false because RecyclerView adds the holder's view to the list
                // itself.
                return LanguageEntry(
                    ChHolderItemLanguageEntryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    languageSelectedListener
                )
            }
        }
    }

    class LanguageSetLabel private constructor(
        private val binding: ChHolderItemLanguageSetLabelBinding
    ) : LanguageSelectorViewHolder(binding.root) {

        fun bind(label: String) {
            // The label binding's root view takes setText directly, so the whole layout is the
            // text view.
            binding.root.setText(label)
        }

        companion object {
            const val VIEW_TYPE = 1

            fun newInstance(parent: ViewGroup): LanguageSetLabel {
                return LanguageSetLabel(
                    ChHolderItemLanguageSetLabelBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Has no bind method: a divider shows no data, so it only needs inflating.
     */
    class Divider private constructor(binding: ChHolderItemLanguageDividerBinding) :
        LanguageSelectorViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 2

            fun newInstance(parent: ViewGroup): Divider {
                return Divider(
                    ChHolderItemLanguageDividerBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }
}
