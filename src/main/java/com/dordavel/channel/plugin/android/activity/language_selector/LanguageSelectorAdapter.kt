/*
 * Turns language sets into a flat RecyclerView list and remembers which language code is selected.
 * The presenter hands sets to setItems, and ListAdapter's diff applies the resulting rows. Each
 * row's checked state is worked out at bind time by comparing its code with selectedLanguageCode.
 * Since the diff treats all matched rows as unchanged, the selection setter asks for the affected
 * rows to be redrawn itself.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.dordavel.channel.plugin.android.activity.language_selector.model.Divider
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageEntry
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSelectorViewItem
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSet
import com.dordavel.channel.plugin.android.activity.language_selector.model.LanguageSetLabel
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.util.ResUtils

internal class LanguageSelectorAdapter(
    private val context: Context,
    private val onLanguageSelectedListener: (Language) -> Unit
) : ListAdapter<LanguageSelectorViewItem, LanguageSelectorViewHolder>(DiffItemCallback),
    LanguageSelectorContract.AdapterModel {

    // Changing the selection refreshes the rows of the previous and the new language.
    var selectedLanguageCode: String? = null
        set(languageCode) {
            // The old code is kept before it is overwritten so that its row can be redrawn as
            // unchecked. For example, going from "en" to "ko" refreshes both rows. A null code, or
            // one not in the current list (index -1), is skipped.
            val prevSelectedLanguageCode = field
            field = languageCode

            prevSelectedLanguageCode
                ?.let {
                    code ->
                    currentList.indexOfFirst { (it as? LanguageEntry)?.language?.code == code }
                        .takeIf { it >= 0 }
                        ?.let { notifyItemChanged(it) }
                }

            languageCode
                ?.let { code ->
                    currentList.indexOfFirst { (it as? LanguageEntry)?.language?.code == code }
                        .takeIf { it >= 0 }
                        ?.let { notifyItemChanged(it) }
                }
        }

    /**
     * Dividers always match each other, labels match by text and entries match by Language
     * equality. areContentsTheSame is always true, so a list update never rebinds matched rows;
     * selection changes depend on the setter above.
     */
    object DiffItemCallback : DiffUtil.ItemCallback<LanguageSelectorViewItem>() {
        override fun areItemsTheSame(
            oldItem: LanguageSelectorViewItem,
            newItem: LanguageSelectorViewItem
        ): Boolean =
            when {
                oldItem is Divider && newItem is Divider -> true
                oldItem is LanguageSetLabel && newItem is LanguageSetLabel -> oldItem.label == newItem.label
                oldItem is LanguageEntry && newItem is LanguageEntry -> oldItem.language == newItem.language
                else -> false
            }

        override fun areContentsTheSame(
            oldItem: LanguageSelectorViewItem,
            newItem: LanguageSelectorViewItem
        ): Boolean = true
    }

    /**
     * A label row is added only when labelKey is non-null, and its text is resolved through
     * ResUtils. For example, a set with a key and three values gives four items.
     */
    private fun toItems(
        set: LanguageSet,
        context: Context
    ): List<LanguageSelectorViewItem> = listOfNotNull(
        set.labelKey?.let { LanguageSetLabel(label = ResUtils.getString(context, it)) }
    ) + set.values.map {
        LanguageEntry(language = it)
    }

    /**
     * These types must match the cases in onCreateViewHolder, where any other type builds a
     * language entry row.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is Divider -> LanguageSelectorViewHolder.Divider.VIEW_TYPE
            is LanguageSetLabel -> LanguageSelectorViewHolder.LanguageSetLabel.VIEW_TYPE
            is LanguageEntry -> LanguageSelectorViewHolder.LanguageEntry.VIEW_TYPE
        }

    /**
     * The safe casts skip binding when the item at this position does not fit the holder type.
     */
    override fun onBindViewHolder(viewHolder: LanguageSelectorViewHolder, position: Int) {
        when (viewHolder) {
            is LanguageSelectorViewHolder.LanguageEntry -> (getItem(position) as? LanguageEntry)?.let {
                viewHolder.bind(it.language, selectedLanguageCode == it.language.code)
            }
            is LanguageSelectorViewHolder.LanguageSetLabel -> (getItem(position) as? LanguageSetLabel)?.let {
                viewHolder.bind(it.label)
            }
            is LanguageSelectorViewHolder.Divider -> Unit
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageSelectorViewHolder =
        when (viewType) {
            // Any view type that is not a divider or a label builds an entry row with the tap
            // listener attached.
            LanguageSelectorViewHolder.Divider.VIEW_TYPE -> LanguageSelectorViewHolder.Divider.newInstance(parent)
            LanguageSelectorViewHolder.LanguageSetLabel.VIEW_TYPE -> LanguageSelectorViewHolder.LanguageSetLabel.newInstance(parent)
            else -> LanguageSelectorViewHolder.LanguageEntry.newInstance(parent, onLanguageSelectedListener)
        }

    /**
     * A Divider goes between sets, never before the first one. For example, set A (label, 2
     * values) plus set B (no label, 1 value) gives Label, e1, e2, Divider, e3. commitCallback runs
     * once submitList has committed the new list.
     */
    override fun setItems(items: List<LanguageSet>, commitCallback: () -> Unit) {
        val dividedItems =
            mutableListOf<LanguageSelectorViewItem>()
                .apply {
                    items.forEachIndexed { index, item: LanguageSet ->
                        if (index > 0) this.add(Divider)
                        this.addAll(toItems(item, context))
                    }
                }
        submitList(dividedItems) { commitCallback() }
    }
}
