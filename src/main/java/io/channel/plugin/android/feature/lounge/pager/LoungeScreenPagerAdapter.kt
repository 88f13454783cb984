/*
 * Creates the screen view for the type at each pager position and uses that view itself as the
 * page key.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView

/**
 * One screen view per type; a page the pager drops releases its presenter.
 */
class LoungeScreenPagerAdapter(
    private val types: List<LoungeScreenType>,
    private val delegate: LoungeActivityDelegate
) : PagerAdapter() {

    override fun getCount(): Int = types.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The when covers every type, so a new LoungeScreenType must get a branch here.
        val view = when (types[position]) {
            LoungeScreenType.Home -> HomeScreenView(container.context, delegate)
            LoungeScreenType.Chats -> ChatsScreenView(container.context, delegate)
            LoungeScreenType.Settings -> SettingsScreenView(container.context, delegate)
        }
        // The pager expects instantiateItem to add the page itself.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? TabScreenView)?.getPresenter()?.release()
        container.removeView(obj as View)
    }
}
