/*
 * Phone-number row made of a text field with a country-code picker on its left. The current number
 * is kept in three fields: text, calling code and country code. `handleData` fills them from a raw
 * string (parsed), a `MobileNumberData`, or a default, then updates the views. Each edit reaches
 * the text watcher, which updates the text and submits a combined `MobileNumberData` through
 * `cacheData`. Picking a country in the bottom sheet changes both codes and reformats the text
 * already entered.
 */
package io.channel.plugin.android.view.form.group

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.mobile.MobileNumberTextWatcher
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.view.form.ChTextField
import io.channel.plugin.android.view.form.custom.CountryCodeView
import io.channel.plugin.android.view.form.dialog.ChCountryCodeBottomSheetDialog
import io.channel.plugin.android.view.form.model.MobileNumberData

internal class MobileNumberFormGroup(
    context: Context,
    title: String?,
    isRequired: Boolean,
    override val readOnly: Boolean,
    index: Int,
    override val canFocus: Boolean
) : FormGroup(context, title, isRequired, false, index), FocusableFormGroup {

    override fun setFocus() = textField.focus()

    /**
     * These three fields are what `submitData` combines. Until `handleData` or a country selection
     * sets them, they hold "" and 0.
     */
    private var mobileNumberText: String = ""
    private var callingCode: Int = 0
    private var countryCode: String = ""

    private val textField = ChTextField(context).apply {
        hintKey = "ch.profile_form.placeholder"
        this.readOnly = readOnly
        style = readOnly.ifTrue(ChTextField.Style.DIM, ChTextField.Style.NORMAL)
        inputType = ChTextField.InputType.MOBILE_NUMBER
        setImeOptions(canFocus.ifTrue(EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE))
    }

    private val countryCodeView = CountryCodeView(context).apply {
        isEnabled = !readOnly
    }

    /**
     * Called by the watcher with the edited number text; every change is submitted immediately.
     */
    private val mobileTextWatcher = MobileNumberTextWatcher {
        mobileNumberText = it
        submitData()
    }

    init {
        // The sheet opens with the current country preselected. A selection updates the state, the
        // picker view and the watcher's country, then reformats the existing text under the new
        // country's rules. The selection itself does not call `submitData`.
        countryCodeView.setOnClickListener {
            ChCountryCodeBottomSheetDialog(
                context = context,
                selectedCountryCode = countryCode,
                language = SettingsStore.get().language.get().toString(),
                onSelectCountry = {
                    countryCode = it.code
                    callingCode = it.callingCode.toInt()
                    countryCodeView.setCountry(it.code, it.callingCode.toInt())

                    mobileTextWatcher.setCountry(it.code)
                    mobileTextWatcher.format(textField.editableText)
                }
            ).show(this, BindAction.BIND_DIALOG)
        }
        // The picker is placed inside the text field on its left side.
        textField.setLeftContentView(countryCodeView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        // An index of -1 appends the field after any existing children of `container`.
        container.addView(
            /* child = */ textField,
            /* index = */ -1,
            /* params = */ LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT),
        )
    }

    /**
     * `parseMobileNumber` yields country code, calling code and text as a triple. If it returns
     * null, the raw string goes to `createDefault(s)` instead.
     */
    private fun createMobileNumberData(s: String): MobileNumberData {
        return ParseUtils.parseMobileNumber(s)?.let {
            MobileNumberData(
                countryCode = it.first,
                callingCode = it.second,
                text = it.third,
            )
        } ?: MobileNumberData.createDefault(s)
    }

    private fun submitData() {
        cacheData(
            if (mobileNumberText.isEmpty()) {
                null
            } else {
                MobileNumberData(
                    countryCode = countryCode,
                    callingCode = callingCode,
                    text = mobileNumberText,
                )
            }
        )
    }

    override fun handleData(data: Any?, updateView: Boolean) {
        // Only the outside `setData` path updates the row; user edits already passed through the
        // watcher, so they are ignored here.
        if (updateView) {
            val mobileNumberData = when (data) {
                is String -> createMobileNumberData(data)
                is MobileNumberData -> data
                else -> MobileNumberData.createDefault()
            }
            countryCode = mobileNumberData.countryCode
            callingCode = mobileNumberData.callingCode
            mobileNumberText = mobileNumberData.text

            countryCodeView.setCountry(mobileNumberData.countryCode, mobileNumberData.callingCode)
            mobileTextWatcher.setCountry(mobileNumberData.countryCode)
            // The watcher is given its country before it is attached and before `setText`, so the
            // restored text is handled under the right country.
            textField.textWatcher = mobileTextWatcher
            textField.setText(mobileNumberData.text)
        }
    }

    override fun handleError(errorMessage: String?) {
        super.handleError(errorMessage)
        // Also marks the text field as erroneous whenever a message is shown.
        textField.hasError = errorMessage != null
    }

    override fun onRelease() {
        textField.onTextChangedListener = null
    }
}
