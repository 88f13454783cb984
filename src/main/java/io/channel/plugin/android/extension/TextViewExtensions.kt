/*
 * Switches a ChTextView between bold and normal style, passing a null base typeface.
 */
package io.channel.plugin.android.extension

import android.graphics.Typeface
import com.dordavel.channel.plugin.android.view.textview.ChTextView

internal fun ChTextView.setBold(isBold: Boolean) {
    setTypeface(null, isBold.ifTrue(Typeface.BOLD, Typeface.NORMAL))
}
