package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.doAfterTextChanged

/**
 * The search box of the country code and language lists; tells its listener each new keyword.
 */
class ChSearchField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : ChEditText(context, attrs, defStyleAttr) {

    fun setOnTextChangeListener(listener: (String) -> Unit) {
        doAfterTextChanged { listener(it?.toString().orEmpty()) }
    }
}
