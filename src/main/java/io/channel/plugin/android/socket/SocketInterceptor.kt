/*
 * Turns socket events into app state: each Emitter.Listener takes the first event argument, parses
 * JSON pieces with parseJson, upserts any referred bots and managers into their stores, sets user
 * or channel state, and posts parsed objects on RxBus for subscribers. Create, update and delete
 * events share handleData, which dispatches on the payload's type field; typing events are stamped
 * and posted, and push events may raise an in-app popup. Malformed or incomplete payloads are
 * dropped, and exceptions are caught and logged rather than thrown to the socket library.
 */
package io.channel.plugin.android.socket

import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.etc.Typing
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.store.BotStore
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.GlobalStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import com.dordavel.channel.plugin.android.store.PopupStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.util.L
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.TimeUtils
import com.dordavel.io.socket.emitter.Emitter

import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData

import org.json.JSONObject

// Socket data 처리를 위한 클래스
object SocketInterceptor {

    /**
     * The tag only prefixes the debug log line; DELETE additionally marks a chat session event as
     * removed.
     */
    enum class DataAction(val tag: String) {
        CREATE("onCreate"),
        UPDATE("onUpdate"),
        DELETE("onDelete"),
    }

    /**
     * Only the first event argument is used; anything that is not a JSONObject becomes null and
     * handleData ignores it.
     */
    internal val onCreate = Emitter.Listener {
        handleData(it.getOrNull(0) as? JSONObject, DataAction.CREATE)
    }

    internal val onUpdate = Emitter.Listener {
        handleData(it.getOrNull(0) as? JSONObject, DataAction.UPDATE)
    }

    internal val onDelete = Emitter.Listener {
        handleData(it.getOrNull(0) as? JSONObject, DataAction.DELETE)
    }

    /**
     * The typing payload is read from its string form, and its createdAt is overwritten with the
     * current local time before posting.
     */
    internal val onTyping = Emitter.Listener {
        it.getOrNull(0)?.toString()?.let { json ->
            parseJson(json, Typing::class.java)?.let { typing ->
                typing.createdAt = TimeUtils.getCurrentTime()
                RxBus.post(typing)
            }
        }
    }

    internal val onPush = Emitter.Listener {
        try {
            // Push events without a JSONObject argument end the listener quietly.
            val data = it.getOrNull(0) as? JSONObject ?: return@Listener // 아래 형태
            // {
            // "type" : "message",
            // "entity": "{ ... }",
            // }
            var userChat: UserChat? = null
            // Referred bots and managers are upserted before the popup is set, so store lookups
            // such as ProfileSelector's can resolve the author; a referred user replaces the
            // stored user.
            data.getObjectOrNull("refers")?.let { refers ->
                refers.getStringOrNull("bot")?.let { json ->
                    parseJson(json, Bot::class.java)?.run {
                        BotStore.get().bots.upsert(this)
                    }
                }
                refers.getStringOrNull("manager")?.let { json ->
                    parseJson(json, Manager::class.java)?.run {
                        ManagerStore.get().managers.upsert(this)
                    }
                }
                refers.getStringOrNull("userChat")?.let { json ->
                    parseJson(json, UserChat::class.java)?.run {
                        userChat = this
                    }
                }
                refers.getStringOrNull("user")?.let { json ->
                    parseJson(json, User::class.java)?.run {
                        UserStore.get().user.set(this)
                    }
                }
            }
            when (data.getStringOrNull("type")) {
                "message" -> {
                    // A missing entity makes getString throw, which the outer catch logs; a failed
                    // parse leaves message null and no popup is shown.
                    val message = parseJson(data.getString("entity"), Message::class.java)
                    data.getObjectOrNull("refers")?.getStringOrNull("userChat")?.let { json ->
                        parseJson(json, UserChat::class.java)?.run {
                            userChat = this
                        }
                    }
                    // 현재 보고있는 스크린이 메신저 스크린 일때는 popup 표시 하지 않기
                    if (GlobalStore.get().messengerState.get() == false && message != null) {
                        PopupStore.get().popupMessage.set(
                            PopupMessage.newInstance(
                                message = message,
                                userChat = userChat
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is logged by message only and the push is dropped.
            L.e(e.message)
        }
    }

    /**
     * Returns without doing anything if the payload, its entity or its type is missing.
     */
    private fun handleData(data: JSONObject?, action: DataAction) {
        if (data == null) return
        val entity = data.getStringOrNull("entity") ?: return
        val type = data.getStringOrNull("type") ?: return
        L.d("+ ${action.tag}) ${data.getLogTag()} $data")
        try {
            // Bot, channel, chat session and manager results fall through to the single post at
            // the end; the message, user and userChat branches post their own events and return,
            // and an unknown type or a failed parse returns with nothing posted.
            val any = when (type) {
                "bot" -> (
                        parseJson(json = entity, c = Bot::class.java)
                            ?.also { bot ->
                                BotStore.get().bots.upsert(bot)
                            } ?: return
                        )
                "channel" -> (
                        parseJson(json = entity, c = Channel::class.java)
                            ?.also { channel ->
                                ChannelStore.get().channelState.set(channel)
                            } ?: return
                        )
                "chatSession" -> {
                    // Only sessions whose personType is "user" are kept; any other session ends
                    // handling silently.
                    val chatSession = (
                            parseJson(json = entity, c = Session::class.java)
                                ?.takeIf { it.personType == "user" }
                                ?: return
                            )
                    // Referred managers and bots are stored before the ChatSessionBus is posted,
                    // so subscribers can look them up.
                    data.getObjectOrNull("refers")?.also { refers ->
                        refers.getStringOrNull("manager")?.let { json ->
                            parseJson(json, Manager::class.java)?.run {
                                ManagerStore.get().managers.upsert(this)
                            }
                        }
                        refers.getStringOrNull("bot")?.let { json ->
                            parseJson(json, Bot::class.java)?.run {
                                BotStore.get().bots.upsert(this)
                            }
                        }
                    }
                    // Create and update both give removed = false, so subscribers cannot tell them
                    // apart.
                    ChatSessionBus(
                        removed = action == DataAction.DELETE,
                        session = chatSession
                    )
                }
                "message" -> {
                    val message = (
                            parseJson(json = entity, c = Message::class.java)
                                ?: return
                            )
                    data.getObjectOrNull("refers")?.let { refers ->
                        refers.getStringOrNull("bot")?.let { json ->
                            parseJson(json, Bot::class.java)?.run {
                                BotStore.get().bots.upsert(this)
                            }
                        }
                    }
                    // A deleted message clears the popup only when its id equals the popup item's
                    // messageId; other deletions leave the popup alone, and the message is still
                    // posted.
                    if (message.isDeleted) {
                        if (PopupStore.get().popupMessage.get()?.item?.messageId == message.id) {
                            PopupStore.get().popupMessage.reset()
                        }
                    }
                    // Posts the Message itself and returns early, skipping the generic post below.
                    RxBus.post(message)
                    return
                }
                "manager" -> (
                        parseJson(json = entity, c = Manager::class.java)
                            ?.also { manager ->
                                ManagerStore.get().managers.upsert(manager)
                            } ?: return
                        )
                "user" -> {
                    // Any referred userChat, chatSession and message are only carried in the
                    // event, while referred managers and bots are also upserted; each referral
                    // that is absent or fails to parse is null.
                    val user = (parseJson(json = entity, c = User::class.java)
                        ?: return)
                    val refers = data.getObjectOrNull("refers")
                    val userChat = refers?.getStringOrNull("userChat")?.let { json ->
                        parseJson(json, UserChat::class.java)
                    }
                    val chatSession = refers?.getStringOrNull("chatSession")?.let { json ->
                        parseJson(json, Session::class.java)
                    }

                    val message = refers?.getStringOrNull("message")?.let { json ->
                        parseJson(json, Message::class.java)
                    }

                    val manager = refers?.getStringOrNull("manager")?.let { json ->
                        parseJson(json, Manager::class.java)?.also { manager ->
                            ManagerStore.get().managers.upsert(manager)
                        }
                    }
                    val bot = refers?.getStringOrNull("bot")?.let { json ->
                        parseJson(json, Bot::class.java)?.also { bot ->
                            BotStore.get().bots.upsert(bot)
                        }
                    }

                    // The event is posted before UserStore is updated, so bus subscribers still
                    // see the previous user in the store.
                    RxBus.post(
                        UserSocketData(
                            user = user,
                            userChat = userChat,
                            chatSession = chatSession,
                            message = message,
                            manager = manager,
                            bot = bot,
                        )
                    )

                    UserStore.get().user.set(user)
                    return // UserSocketData handled
                }
                "userChat" -> {
                    // A failed parse of the userChat ends handling with nothing stored or posted.
                    val userChat = (
                            parseJson(json = entity, c = UserChat::class.java)
                                ?: return
                            )
                    val refers = data.getObjectOrNull("refers")
                    val message = refers?.getStringOrNull("message")?.let { json ->
                        parseJson(json, Message::class.java)
                    }

                    val manager = refers?.getStringOrNull("manager")?.let { json ->
                        parseJson(json, Manager::class.java)?.also { manager ->
                            ManagerStore.get().managers.upsert(manager)
                        }
                    }

                    val bot = refers?.getStringOrNull("bot")?.let { json ->
                        parseJson(json, Bot::class.java)?.also { bot ->
                            BotStore.get().bots.upsert(bot)
                        }
                    }

                    // Two events go out for one payload: the bare UserChat first, then the wrapper
                    // with its referred message, manager and bot.
                    RxBus.post(userChat)
                    RxBus.post(
                        UserChatSocketData(
                            userChat = userChat,
                            message = message,
                            manager = manager,
                            bot = bot,
                        )
                    )

                    return // UserChatSocketData handled
                }
                else -> return
            }
            // Only the bot, channel, manager and ChatSessionBus results reach this post.
            RxBus.post(any)
        } catch (e: Exception) {
            // Parse failures are already absorbed by parseJson, so this catches errors from the
            // stores, the bus or the JSON accessors.
            L.e(e.message)
        }
    }

    /**
     * Returns null for null input and for any exception from the custom Gson, so callers treat
     * malformed data the same as absent data.
     */
    private fun <T> parseJson(json: String?, c: Class<T>): T? {
        return try {
            json?.let {
                ParseUtils.getCustomGson().fromJson(json, c)
            }
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * Builds a log prefix such as "message (42): " from the type and the entity's id; a missing piece
 * throws NullPointerException, which the catch turns into an empty prefix, and the same happens
 * when entity is not a JSON object.
 */
fun JSONObject.getLogTag(): String {
    return try {
        val type = getStringOrNull("type") ?: throw NullPointerException()
        val entity = getObjectOrNull("entity") ?: throw NullPointerException()
        val id = entity.getStringOrNull("id") ?: throw NullPointerException()
        String.format("%s (%s): ", type, id)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns null only when the key is absent; a key holding a non-object value makes getJSONObject
 * throw JSONException.
 */
fun JSONObject.getObjectOrNull(key: String): JSONObject? {
    return if (has(key)) {
        getJSONObject(key)
    } else {
        null
    }
}

/**
 * Returns null only when the key is absent; otherwise the value comes from getString and its
 * errors propagate.
 */
fun JSONObject.getStringOrNull(key: String): String? {
    return if (has(key)) {
        getString(key)
    } else {
        null
    }
}
