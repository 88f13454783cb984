/*
 * Hosts the lounge: a ViewPager with one screen per LoungeScreenType, driven by a navigation tab
 * bar, plus chat activities started for result with REQUEST_CHAT. Intents that carry
 * "handleOpenChat" open a chat both on creation and through onNewIntent. The messenger state is
 * set open on creation and cleared, with a MESSENGER_CLOSED action, in onPause once the activity
 * is finishing. Chat results either start a new chat or switch the lounge to an error view. On
 * finish, presenters of the attached tab screens are released.
 */
package io.channel.plugin.android.feature.lounge

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.dordavel.channel.plugin.android.activity.chat.utils.ChatUtils
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityLoungeBinding
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.global.Action
import com.dordavel.channel.plugin.android.global.Const
import com.dordavel.channel.plugin.android.network.HttpStatus
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.selector.UserSelector
import com.dordavel.channel.plugin.android.store.GlobalStore

import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.feature.lounge.pager.LoungeScreenPagerAdapter
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.LoadState

class LoungeActivity : BaseActivity<ChPluginActivityLoungeBinding>(), LoungeActivityDelegate {

    /**
     * Pages follow LoungeScreenType declaration order, the same list given to the tab bar, which
     * is why switchTab can use type.ordinal as the page index.
     */
    private val loungeScreenPagerAdapter by lazy {
        LoungeScreenPagerAdapter(LoungeScreenType.values().toList(), this)
    }

    /**
     * Reads the "page" value, which every chat intent built here passes on.
     */
    override fun getPage(): String? = getString("page")

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        this.setOutTransition(Transition.SLIDE_FROM_BOTTOM)
        // The messenger shows from here until the lounge closes (MESSENGER_CLOSED).
        GlobalStore.get().messengerState.set(true)
        // Runs before the pager is set up, so a requested chat opens on top of the lounge straight
        // away.
        handleOpenChat(intent)

        binding.chPagerScreen.adapter = loungeScreenPagerAdapter
        binding.chPagerScreen.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Home uses the unthemed status bar, Chats and Settings the themed one; any other type
            // leaves the status bar as it is.
            override fun onPageSelected(position: Int) {
                when (LoungeScreenType.fromPosition(position)) {
                    LoungeScreenType.Home -> setThemedStatusBarColor(false)
                    LoungeScreenType.Chats, LoungeScreenType.Settings -> {
                        setThemedStatusBarColor(true)
                    }
                    else -> {}
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.chNavigationTab.setTabItems(LoungeScreenType.values().toList())
        // Tab taps move the pager to the same position.
        binding.chNavigationTab.setOnTabPositionSelectedListener { position ->
            binding.chPagerScreen.currentItem = position
        }

        // Badge counts fall back to 0 when there is no user.
        UserSelector
            .bindUser { user ->
                binding.chNavigationTab.showBadge(
                    user?.alert ?: 0,
                    user?.unread ?: 0,
                    LoungeScreenType.Chats
                )
            }
            .bind(this)

        ColorSelector
            .bindChannelTabColor(this.context) { colorSpec ->
                binding.chNavigationTab.setSelectedTabIconColor(colorSpec)
            }
            .bind(this)

        // This button is made visible only on the chat block error path in onActivityResult.
        binding.chButtonLoungeErrorClose.setOnClickListener {
            finish()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every chat started here uses REQUEST_CHAT. RESULT_CHAT_OPEN_NEW_CHAT starts a new chat
        // with no transition, and RESULT_CHAT_BLOCK_ERROR carries an ErrorState to show.
        if (requestCode == Const.REQUEST_CHAT &&
            resultCode == Const.RESULT_CHAT_OPEN_NEW_CHAT) {
            startNewChat(Transition.NONE)
        }

        if (requestCode == Const.REQUEST_CHAT &&
            resultCode == Const.RESULT_CHAT_BLOCK_ERROR &&
            data != null) {
            // Uses the typed extra lookup on API 33 and later and a cast on older versions; a
            // missing or mistyped extra returns with the lounge unchanged.
            val errorState =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getSerializableExtra("errorState", ErrorState::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getSerializableExtra("errorState") as? ErrorState
                } ?: return

            // Shows the error in the loader, offers the close button and hides the tab bar.
            binding.chLoaderLounge.setState(errorState)
            binding.chButtonLoungeErrorClose.visibility = View.VISIBLE
            binding.chNavigationTab.visibility = View.GONE
        }
    }

    override fun onCloseButtonClick() {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleOpenChat(it) }
    }

    override fun finish() {
        super.finish()
        // Only pages currently attached as children of the pager are visited, and only those that
        // are TabScreenView have their presenter released.
        if (isFinishing) {
            for (index in 0 until binding.chPagerScreen.childCount) {
                val screen = binding.chPagerScreen.getChildAt(index)
                val presenter = (screen as? TabScreenView)?.getPresenter()

                presenter?.release()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Checks isFinishing so that a pause which does not end the activity keeps the messenger
        // marked open.
        if (isFinishing) {
            GlobalStore.get().messengerState.set(false)
            Action.invoke(ActionType.MESSENGER_CLOSED)
        }
    }

    override fun setNavigationTabVisibility(loadState: LoadState<*>) {
        // Only 401 and 422 errors hide the tab bar; other errors keep its current visibility, and
        // any non-error state shows it.
        if (loadState is ErrorState) {
            val ex = loadState.throwable as? RetrofitException
            if (ex?.httpStatus == HttpStatus.UNAUTHORIZED ||
                ex?.httpStatus == HttpStatus.UNPROCESSABLE_ENTITY) {
                binding.chNavigationTab.visibility = View.GONE
            }
        } else {
            binding.chNavigationTab.visibility = View.VISIBLE
        }
    }

    override fun startChat(contentType: ChatContentType, chatId: String, transition: Transition) {
        // Content types other than USER_CHAT are ignored.
        if (contentType == ChatContentType.USER_CHAT) {
            ChatUtils.createChatActivityIntent(this, page)
                .putExtra("chatId", chatId)
                .setTransition(transition)
                .startActivityForResult(Const.REQUEST_CHAT)
        }
    }

    override fun startNewChat(transition: Transition) {
        startNewChat(transition, null)
    }

    /**
     * presetMessage may be null, in which case the chat starts with no preset text.
     */
    private fun startNewChat(transition: Transition, presetMessage: String?) {
        ChatUtils.createChatActivityIntent(this, page)
            .putExtra("chatPresetMessage", presetMessage)
            .setTransition(transition)
            .startActivityForResult(Const.REQUEST_CHAT)
    }

    override fun switchTab(type: LoungeScreenType) {
        binding.chNavigationTab.setPage(type.ordinal)
    }

    private fun handleOpenChat(intent: Intent) {
        val openedChatId = intent.getStringExtra("chatId")
        val supportBotId = intent.getStringExtra("supportBotId")
        val isFromSupportBot = intent.getBooleanExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", false)
        val chatPresetMessage = intent.getStringExtra("chatPresetMessage")

        // Precedence: an existing chatId is opened first; otherwise the support bot flag opens a
        // chat with supportBotId and the preset message; otherwise a new chat starts with the
        // preset message, all without a transition.
        if (intent.getBooleanExtra("handleOpenChat", false)) {
            if (openedChatId != null) {
                startChat(ChatContentType.USER_CHAT, openedChatId, Transition.NONE)
            } else {
                if (isFromSupportBot) {
                    ChatUtils.createChatActivityIntent(this, page)
                        .putExtra("supportBotId", supportBotId)
                        .putExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", true)
                        .putExtra("chatPresetMessage", chatPresetMessage)
                        .setTransition(Transition.NONE)
                        .startActivityForResult(Const.REQUEST_CHAT)
                } else {
                    startNewChat(Transition.NONE, chatPresetMessage)
                }
            }
        }
    }
}
