/*
 * Builds the tab bar views in code from a list of screen types and keeps one Tab record per entry,
 * in list order, so a tab's index is its position. Selection is a single index: setPage stores it,
 * retints every icon and tells the listener, while setTabItems and the colour setter only retint.
 */
package io.channel.plugin.android.feature.lounge

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChImageView
import io.channel.plugin.android.view.base.ChLinearLayout

/**
 * The lounge's bottom tab bar: one icon, label and badge per screen type. The selected tab's icon
 * takes the given colour, the others stay grey.
 */
class LoungeNavigationTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only the icon and badge are kept, as they are the parts changed after building.
     */
    private class Tab(val type: LoungeScreenType, val icon: ChImageView, val badge: ChTextView)

    private val tabs = mutableListOf<Tab>()
    /**
     * Kept across setTabItems calls and never checked against the tab count; an index with no tab
     * leaves every icon grey.
     */
    private var selectedPosition = 0
    private var selectedColor: ColorSpec = ColorSpec.Semantic(R.color.ch_txt_black_darkest)
    private var onTabPositionSelectedListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ColorSpec.Semantic(R.color.ch_bg_white_normal))
    }

    fun setTabItems(types: List<LoungeScreenType>) {
        removeAllViews()
        tabs.clear()
        // Each click listener captures its tab's index, so a click goes through setPage like an
        // outside call.
        types.forEachIndexed { position, type ->
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setOnClickListener { setPage(position) }
            }
            val icon = ChImageView(context).apply { setImageResource(type.iconResId) }
            val label = ChTextView(context).apply {
                setTextKey(type.titleKey)
                textSize = 11f
            }
            val badge = ChTextView(context).apply {
                setTextColor(ColorSpec.Semantic(R.color.ch_bg_white_normal))
                setBackgroundColor(ContextCompat.getColor(context, R.color.ch_bgtxt_red_normal))
                textSize = 10f
                setPadding(dp(4), 0, dp(4), 0)
                // Hidden until showBadge reports an alert or unread count.
                visibility = View.GONE
            }
            // Label and badge wrap their text, centred under the icon, and the three fit the 56 dp bar.
            item.addView(icon, LayoutParams(dp(24), dp(24)))
            item.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            item.addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // Zero width with weight 1 gives every tab an equal share of the bar.
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(Tab(type, icon, badge))
        }
        updateIcons()
    }

    fun setOnTabPositionSelectedListener(listener: (Int) -> Unit) {
        onTabPositionSelectedListener = listener
    }

    fun setPage(position: Int) {
        selectedPosition = position
        updateIcons()
        // The listener also hears positions set from outside, not only clicks.
        onTabPositionSelectedListener?.invoke(position)
    }

    fun setSelectedTabIconColor(colorSpec: ColorSpec) {
        selectedColor = colorSpec
        updateIcons()
    }

    /**
     * An alert count shows as a number; unread messages without an alert show an empty dot.
     */
    fun showBadge(alert: Int, unread: Int, type: LoungeScreenType) {
        // Only the first tab of that type is updated; a type with no tab is ignored.
        tabs.find { it.type == type }?.badge?.apply {
            // For example, alert 3 shows "3"; alert 0 with unread 5 shows the badge with no text;
            // both 0 hides it.
            text = if (alert > 0) alert.toString() else ""
            visibility = if (alert > 0 || unread > 0) View.VISIBLE else View.GONE
        }
    }

    private fun updateIcons() {
        tabs.forEachIndexed { position, tab ->
            tab.icon.setTint(if (position == selectedPosition) selectedColor else ColorSpec.Semantic(R.color.ch_txt_black_dark))
        }
    }

    /**
     * Converts dp to pixels, truncating: at density 1.5, dp(24) is 36 and dp(4) is 6.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
