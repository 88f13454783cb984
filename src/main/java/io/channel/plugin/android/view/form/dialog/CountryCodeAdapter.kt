/*
 * Feeds country entries into a RecyclerView, with one row per entry showing name, "+" calling
 * code, a selection icon and a flag. Both submitList overloads re-sort the list with
 * sortedCountries before diffing, so the user-language entry leads no matter what the caller
 * passes. DiffCallback identifies rows by country code, row clicks pass the country to the
 * constructor callback, and flag loads are cleared when a view is recycled.
 */
package io.channel.plugin.android.view.form.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder
import com.dordavel.channel.plugin.android.databinding.ChHolderItemCountryEntryBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.rest.Country

class CountryCodeAdapter(
    private val onClickItemListener: (country: Country) -> Unit,
) : ListAdapter<CountryCodeAdapter.Entry, CountryCodeAdapter.ViewHolder>(DiffCallback) {

    inner class ViewHolder(
        private val binding: ChHolderItemCountryEntryBinding
    ): BaseViewHolder(binding.root) {


        fun bind(entry: Entry) {
            binding.chTextCountryEntryName.text = entry.country.name
            binding.chTextCountryEntryCode.text = "+" + entry.country.callingCode

            // Both branches set visibility because a reused holder would otherwise keep the
            // previous entry's icon state.
            if (entry.selected) binding.chIconCountryEntrySelected.visibility = View.VISIBLE
            else binding.chIconCountryEntrySelected.visibility = View.GONE

            // The listener is replaced on every bind, so a click reports the country currently
            // shown, not one from an earlier binding.
            binding.root.setOnClickListener { onClickItemListener.invoke(entry.country) }

            // A failed flag load shows ch_fallback_flag instead.
            GlideManager.with(binding.root.context)
                .load(entry.country.flagImageUrl)
                .error(R.drawable.ch_fallback_flag)
                .cacheOrigin()
                .into(binding.chImageCountryEntryFlag)
        }

        override fun onRecycled() {
            // Clears the flag image request on this holder's view, so a recycled row does not keep
            // the previous country's flag.
            GlideManager.with(binding.root.context).clear(binding.chImageCountryEntryFlag)
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChHolderItemCountryEntryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * Sorting happens here, so the caller's order never reaches the diff.
     */
    override fun submitList(list: List<Entry>?) {
        super.submitList(list?.sortedCountries())
    }

    override fun submitList(list: List<Entry>?, commitCallback: Runnable?) {
        super.submitList(list?.sortedCountries(), commitCallback)
    }

    data class Entry(
        val country: Country,
        val selected: Boolean,
        val isUserLanguage: Boolean
    )

    object DiffCallback: DiffUtil.ItemCallback<Entry>() {
        override fun areItemsTheSame(oldItem: Entry, newItem: Entry): Boolean {
            return oldItem.country.code == newItem.country.code
        }

        /**
         * flagImageUrl and isUserLanguage are not compared, so a change only in those fields does
         * not rebind the row.
         */
        override fun areContentsTheSame(oldItem: Entry, newItem: Entry): Boolean {
            return oldItem.country.code == newItem.country.code
                    && oldItem.country.callingCode == newItem.country.callingCode
                    && oldItem.country.name == newItem.country.name
                    && oldItem.selected == newItem.selected
        }
    }

}
