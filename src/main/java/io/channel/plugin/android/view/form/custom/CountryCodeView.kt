/*
 * Shows a country's flag next to its calling code, such as +82, and dims the code text when
 * disabled. setCountry loads the flag image by lowercased country code through Glide and falls
 * back to a bundled flag drawable if loading fails.
 */
package io.channel.plugin.android.view.form.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewCountryCodeBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.color.ColorSpec

class CountryCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseView<ChViewCountryCodeBinding>(context, attrs, defStyleAttr) {
    override fun initBinding(): ChViewCountryCodeBinding {
        return ChViewCountryCodeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setCountry(countryCode: String, countryCallingCode: Int) {
        // When GlideManager.with gives null, the safe calls skip loading and the image view keeps
        // its previous content.
        GlideManager.with(context)?.load("https://cdn.example/plugin/images/flags/${countryCode.lowercase()}.png")
            ?.error(R.drawable.ch_fallback_flag)
            ?.into(binding.chImageCountryCode)
        binding.chTextCountryCode.text = "+$countryCallingCode"
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The code text color follows the enabled state, choosing between two semantic text
        // colors.
        binding.chTextCountryCode.setTextColor(
            ColorSpec.Semantic(enabled.ifTrue(R.color.ch_txt_black_darkest, R.color.ch_txt_black_darker))
        )
    }
}
