/*
 * Shows a bottom sheet where the user picks a country calling code. It uses the cached list in
 * CountryStore when there is one; otherwise it fetches through CountryAction, showing loading or
 * error state in the loading box, whose refresh button retries the fetch. Once a list is
 * available, it is filtered by the search keyword on every text change and pushed as an IdleState
 * into the loading box. That state's callback switches between the empty layout and the recycler
 * and submits entries to CountryCodeAdapter. Tapping an entry reports the country and closes the
 * sheet.
 */
package io.channel.plugin.android.view.form.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.action.CountryAction
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetCountryCodeBinding
import com.dordavel.channel.plugin.android.model.rest.Country
import com.dordavel.channel.plugin.android.network.RestSubscriber
import com.dordavel.channel.plugin.android.store.CountryStore
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import io.channel.plugin.android.extension.bind
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

class ChCountryCodeBottomSheetDialog(
    context: Context,
    private val selectedCountryCode: String?,
    language: String?,
    private val onSelectCountry: (country: Country) -> Unit
): BaseBottomSheetDialog(context) {

    private companion object {
        val LANGUAGE_COUNTRY_MAPPING = mapOf(
            "ko" to "KR",
            "ja" to "JP"
        )
    }

    /**
     * The language picks the country flagged for the top of the list, and an unmapped or null
     * language falls back to "US". For example, "ja" gives "JP" and "fr" gives "US".
     */
    private val countryCodeOfTopItem = LANGUAGE_COUNTRY_MAPPING[language] ?: "US"
    private val binding = ChDialogBottomSheetCountryCodeBinding.inflate(LayoutInflater.from(context))
    /**
     * The adapter calls this when a row is clicked. It forwards the country and then dismisses, so
     * one tap both selects and closes.
     */
    private val adapter = CountryCodeAdapter { country ->
        this.onSelectCountry.invoke(country)
        this.dismiss()
    }

    init {
        // Layout params are set before the view is added, so the content fills the sheet's width
        // and wraps its height.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.addContentView(binding.root)

        binding.chButtonDialogCountryCodeClose.setOnClickListener {
            this.dismiss()
        }

        binding.chRecyclerDialogCountryCodeEntries.adapter = this.adapter
        // A retry goes back through fetchCountries, so the cache is checked again before any new
        // request.
        binding.chLoadingBoxDialogCountryCode.setOnErrorRefreshClickListener {
            fetchCountries()
        }

        fetchCountries()
    }

    private fun fetchCountries() {
        val store = CountryStore.get()
        val countries = store.countries.get()
        // Only null means nothing is cached. An empty cached list counts as loaded and goes
        // straight to filtering, which shows the empty layout.
        if (countries == null) {
            this.setState(LoadingState)
            val subscription = CountryAction.fetchCountries(object : RestSubscriber<List<Country>>() {
                override fun onError(e: Throwable) {
                    setState(ErrorState(e))
                }

                override fun onSuccess(countries: List<Country>) {
                    setCountriesInitial(countries)
                }
            })
            subscription.bind(this, BindAction.FETCH_COUNTRIES)
        } else {
            this.setCountriesInitial(countries)
        }
    }

    private fun setCountriesInitial(countries: List<Country>) {
        this.submitFilteredCountries(countries)

        // The listener captures the full list, so each keystroke filters from every country
        // instead of narrowing the previous result. A later call replaces the listener.
        binding.chSearchFieldDialogCountryCodeKeyword.onTextChangedListener = { _ ->
            // Re-filter the countries with the current search keyword
            this.submitFilteredCountries(countries)
        }
    }

    private fun setState(state: LoadState<List<Country>>) {
        // The lambda receives the list held by the state. An empty list shows the empty layout and
        // hides the recycler; otherwise the recycler shows the entries.
        binding.chLoadingBoxDialogCountryCode.setState(state) { items ->
            val emptyLayout = binding.chLayoutDialogCountryCodeEmpty
            if (items.isEmpty()) emptyLayout.visibility = View.VISIBLE
            else emptyLayout.visibility = View.GONE

            val countryEntriesRecycler = binding.chRecyclerDialogCountryCodeEntries
            if (items.isNotEmpty()) {
                countryEntriesRecycler.visibility = View.VISIBLE
                adapter.submitList(this.toEntries(items))
            } else {
                countryEntriesRecycler.visibility = View.GONE
            }

        }
    }

    private fun submitFilteredCountries(countries: List<Country>) {
        // Null text is treated as an empty keyword, and an empty keyword leaves the list
        // unfiltered.
        val searchKeyword = binding.chSearchFieldDialogCountryCodeKeyword.text ?: ""
        val filteredCountries = if (searchKeyword.isEmpty()) {
            countries
        } else {
            // The match is a case-insensitive substring test on name, code or calling code, and
            // null fields never match. For example, "kor" can match by name and "82" by calling
            // code.
            countries.filter { country ->
                country.name?.contains(searchKeyword, true) == true ||
                        country.code?.contains(searchKeyword, true) == true ||
                        country.callingCode?.contains(searchKeyword, true) == true
            }
        }

        this.setState(IdleState(filteredCountries))
    }

    /**
     * Both flags use plain equality on the country code, so a null selectedCountryCode also marks
     * any country whose code is null.
     */
    private fun toEntries(countries: List<Country>): List<CountryCodeAdapter.Entry> {
        return countries.map { country ->
            CountryCodeAdapter.Entry(
                country = country,
                selected = selectedCountryCode == country.code,
                isUserLanguage = countryCodeOfTopItem == country.code
            )
        }
    }

}
