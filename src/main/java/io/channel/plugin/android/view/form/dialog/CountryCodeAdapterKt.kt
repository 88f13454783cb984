/*
 * Sorts adapter entries so an entry flagged as the user's language comes before the others, with
 * the rest ordered by country name through CompareUtils.compare.
 */
package io.channel.plugin.android.view.form.dialog

import com.dordavel.channel.plugin.android.util.CompareUtils

@Suppress("DuplicatedCode")
internal fun List<CountryCodeAdapter.Entry>.sortedCountries(): List<CountryCodeAdapter.Entry> {
    // sortedWith returns a new list and leaves the receiver unchanged.
    return this.sortedWith { first: CountryCodeAdapter.Entry, second: CountryCodeAdapter.Entry ->
        when {
            // Country matched with user's defined language should be first
            first.isUserLanguage -> -1
            second.isUserLanguage -> 1
            else -> {
                CompareUtils.compare(first.country.name, second.country.name)
            }
        }
    }
}
