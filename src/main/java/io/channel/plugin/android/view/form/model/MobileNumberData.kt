/*
 * Holds a mobile number as a country code, a calling code and local text. Gson writes it through
 * MobileNumberDataSerializer, and createDefault takes both codes from the CountryUtils defaults.
 */
package io.channel.plugin.android.view.form.model

import com.dordavel.channel.plugin.android.util.CountryUtils
import io.channel.com.google.gson.annotations.JsonAdapter

@JsonAdapter(MobileNumberDataSerializer::class)
internal data class MobileNumberData(
    val countryCode: String,
    val callingCode: Int,
    val text: String,
) {
    companion object {
        fun createDefault(mobileNumberText: String = ""): MobileNumberData {
            val countryCode = CountryUtils.getDefaultCountryCode()
            val callingCode = CountryUtils.getDefaultCallingCode()
            return MobileNumberData(countryCode, callingCode, mobileNumberText)
        }
    }
}
