/*
 * Wraps a ChTextField with a country picker so the user types a local mobile number while the view
 * keeps the chosen country and calling code. A MobileNumberTextWatcher set to the selected country
 * formats typed text and reports each change, which clears the error state and is passed on to
 * onTextChangedListener. Picking a country in the bottom sheet or calling setSelectedCountry
 * updates the stored codes, the flag view and the watcher, then reformats the current text. The
 * text property joins the calling code and the field text into one number, and setMobileNumber
 * splits a full number back into these parts.
 */
package io.channel.plugin.android.view.form.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.CountryUtils
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.mobile.MobileNumberTextWatcher
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.nullIfEmpty
import io.channel.plugin.android.view.form.ChTextField
import io.channel.plugin.android.view.form.ChTextFieldKind
import io.channel.plugin.android.view.form.dialog.ChCountryCodeBottomSheetDialog

internal class ChMobileNumberInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseView<ChViewMobileNumberInputBinding>(context, attrs, defStyleAttr), ChTextFieldKind {
    override var onTextChangedListener: ((String) -> Unit)? = null
    /**
     * hasError, style and readOnly all delegate to the root text field through these aliases.
     */
    private val hasErrorTarget: ChTextField = binding.root
    private val styleTarget: ChTextField = binding.root
    private val readOnlyTarget: ChTextField = binding.root
    /**
     * Each change the watcher reports counts as fresh input, so a shown error is cleared before
     * the listener sees the text; the watcher starts on the default country to match the initial
     * selected code.
     */
    private val mobileNumberTextWatcher: MobileNumberTextWatcher = MobileNumberTextWatcher { text ->
        hasError = false
        onTextChangedListener?.invoke(text)
    }.also { it.setCountry(CountryUtils.getDefaultCountryCode()) }

    /**
     * Only setSelectedCountry changes these two codes, which keeps them in step with the watcher
     * and the flag view.
     */
    var selectedCountryCode: String = CountryUtils.getDefaultCountryCode()
        private set
    var selectedCountryCallingCode = CountryUtils.getDefaultCallingCode()
        private set

    init {
        clipChildren = false
    }

    override fun initBinding(): ChViewMobileNumberInputBinding {
        return ChViewMobileNumberInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.apply {
            // The watcher is attached once the children exist, and formats with whatever country
            // is selected at that time.
            root.textWatcher = mobileNumberTextWatcher
            chCountryMobileNumberInputSelectCountry.setOnClickListener {
                // The dialog opens on the current country and the settings language; its callback
                // applies the picked country to the stored codes, the flag view and the watcher
                // and reformats the existing text.
                ChCountryCodeBottomSheetDialog(
                    context,
                    selectedCountryCode,
                    SettingsStore.get().language.get().toString(),
                ) { country ->
                    setSelectedCountry(country.code, country.callingCode.toInt())
                    chCountryMobileNumberInputSelectCountry.setCountry(country.code, country.callingCode.toInt())
                    mobileNumberTextWatcher.setCountry(country.code)
                    mobileNumberTextWatcher.format(root.editableText)
                }.show()
            }
        }
    }

    internal fun setSelectedCountry(countryCode: String, countryCallingCode: Int) {
        selectedCountryCode = countryCode
        selectedCountryCallingCode = countryCallingCode
        binding.chCountryMobileNumberInputSelectCountry.setCountry(
            selectedCountryCode,
            selectedCountryCallingCode
        )
        mobileNumberTextWatcher.setCountry(countryCode)
        // Reformatting at once makes text typed under the old country follow the new country's
        // layout.
        mobileNumberTextWatcher.format(binding.root.editableText)
    }

    override val text: String?
        get() {
            // For example, calling code 82 and field text 1012345678 give +821012345678; when the
            // field gives no text, null is returned rather than a bare prefix.
            return binding.root.text?.nullIfEmpty()?.let {
                "+$selectedCountryCallingCode$it"
            }
        }

    override fun focus() {
        binding.root.focus()
    }

    override var hasError: Boolean
        get() {
            return hasErrorTarget.hasError
        }
        set(hasError) {
            hasErrorTarget.hasError = hasError
        }

    override var readOnly: Boolean
        get() {
            return readOnlyTarget.readOnly
        }
        set(readOnly) {
            readOnlyTarget.readOnly = readOnly
        }

    override var style: ChTextField.Style
        get() {
            return styleTarget.style
        }
        set(style) {
            styleTarget.style = style
        }

    /**
     * Falls back to the default country with the raw string shown unchanged when the number can't
     * be parsed.
     */
    fun setMobileNumber(mobileNumber: String?) {
        val result = ParseUtils.parseMobileNumber(mobileNumber)
        if (result != null) {
            // The country is set before the text so the watcher already formats with the parsed
            // country when the local part arrives.
            setSelectedCountry(result.first, result.second)
            binding.root.setText(result.third)
        } else {
            setSelectedCountry(CountryUtils.getDefaultCountryCode(), CountryUtils.getDefaultCallingCode())
            binding.root.setText(mobileNumber)
        }
    }
}
