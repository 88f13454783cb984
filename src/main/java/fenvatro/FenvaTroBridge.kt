package fenvatro

import android.content.Context
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener
import com.dordavel.channel.plugin.android.open.model.PopupData

class FenvaTroBridge(
    private val context: Context
) {
    companion object {
        private val TAG = FenvaTroBridge::class.java.simpleName
    }

    /**
     * Both listeners start as no-ops, so any badge or push event that arrives before a caller
     * assigns real listeners is dropped.
     */
    var badgeListener: (Int?) -> Unit = object : (Int?) -> Unit {
        override fun invoke(count: Int?) {
        }
    }

    var pushNotificationListener: (String?) -> Unit = object : (String?) -> Unit {
        override fun invoke(chatId: String?) {
        }
    }

    fun register() {
        ChannelIO.setListener(object : ChannelPluginListener {
            override fun onBadgeChanged(count: Int) {

            }

            // Only this two-argument overload forwards anything, and alertCount is not passed on.
            override fun onBadgeChanged(count: Int, alertCount: Int) {
                badgeListener.invoke(count)
            }

            override fun onChatCreated(chatId: String?) {

            }

            override fun onFollowUpChanged(data: MutableMap<String, String>?) {

            }

            override fun onHideMessenger() {

            }

            override fun onPopupDataReceived(popupData: PopupData?) {

            }

            // The push payload is forwarded unchanged and may be null.
            override fun onPushNotificationClicked(pushNotification: String?): Boolean {
                pushNotificationListener.invoke(pushNotification)
                return false
            }

            override fun onShowMessenger() {

            }

            override fun onUrlClicked(url: String?): Boolean {
                return false
            }
        })
    }

    /**
     * After this, badge and push events no longer reach the listeners until register is called
     * again.
     */
    fun clear() {
        ChannelIO.clearListener()
    }
}
