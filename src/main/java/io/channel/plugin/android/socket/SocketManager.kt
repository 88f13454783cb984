/*
 * Keeps one socket.io connection for the SDK and the chat rooms it has joined. connect() fetches a
 * gateway URL through Api, opens a websocket-only socket and registers listeners. After "connect"
 * the socket authenticates with the stored jwt. "ready" sets SocketStore to READY and starts
 * heartbeats, while errors and unexpected drops feed a backoff reconnect stream. Rx subscriptions
 * are stored under BindAction keys so disconnect() can cancel them all together. initialize() must
 * run before connect() does anything.
 */
package io.channel.plugin.android.socket

import android.app.Application
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.etc.Typing
import com.dordavel.channel.plugin.android.store.GlobalStore
import com.dordavel.channel.plugin.android.store.SocketStore
import com.dordavel.channel.plugin.android.util.L
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.draw.Display
import com.dordavel.io.socket.client.IO
import com.dordavel.io.socket.client.Socket
import com.dordavel.io.socket.emitter.Emitter
import com.dordavel.rx.Observable
import com.dordavel.rx.subjects.PublishSubject
import io.channel.com.google.gson.Gson
import io.channel.plugin.android.extension.bind
import io.channel.plugin.android.extension.call
import io.channel.plugin.android.extension.onError
import org.json.JSONObject
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit

class SocketManager: BinderController {

    /**
     * The lazy singleton is shared by get() and initialize(), so the application stored by
     * initialize() is the one connect() later reads.
     */
    companion object {

        /**
         * Singleton
         */
        private val instance: SocketManager by lazy { SocketManager() }

        /**
         * Shortcut to get instance
         */
        @JvmStatic
        fun get(): SocketManager = instance

        /**
         * Stores the application context on the singleton
         */
        @JvmStatic
        fun initialize(application: Application) {
            get().application = application
        }

        /**
         * Heartbeat period in milliseconds; the first heartbeat is sent 1 ms after the socket
         * becomes ready.
         */
        private const val HEARTBEAT_INTERVAL: Long = 30000

        /**
         * JSON object
         */
        private val gson: Gson by lazy { Gson() }

        /**
         * Reconnection delays in seconds
         */
        internal val attemptDelays: LongArray = longArrayOf(1, 2, 4, 8, 16, 32)
    }

    /**
     * Application context
     */
    private var application: Application? = null

    /**
     * Channel Id where this sdk is running
     */
    var channelId: String? = null

    /**
     * Socket instance
     */
    private var socket: Socket? = null

    /**
     * Binder to the observables
     */
    override val binderCollection: BinderCollection = BinderCollection()

    /**
     * Subject to generate stream
     */
    private val reconnectionSubject = PublishSubject.create<Unit>()

    /**
     * Map of the chats joined
     */
    internal val joinedChatMap: HashMap<String, Boolean> = hashMapOf()

    /**
     * Map of the joined chats with ids of the activities using this chat
     */
    private val attachedActivityMap: HashMap<String, HashSet<Int>> = hashMapOf()

    /**
     * Callback when socket connected
     */
    private val onConnect = Emitter.Listener {
        L.d("SocketManager.onConnect(), ${isRunning(BindAction.SOCKET_RECONNECT_SUBSCRIPTION)}")
        // Ending the backoff stream on a successful connect means the next failure builds a fresh
        // stream and starts over from the short delays.
        unbind(BindAction.SOCKET_RECONNECT_SUBSCRIPTION)

        val jwt = GlobalStore.get().jwt.get()
        // Without a token the socket cannot authenticate, so it is torn down; disconnect() also
        // cancels every bound subscription, so no retry follows.
        if (jwt == null) {
            disconnect()
        } else {
            emit("authentication", jwt)
        }
    }

    /**
     * Callback when socket ready to use
     */
    private val onReady = Emitter.Listener {
        L.d("SocketManager.onReady()")
        // While Display reports locked, a ready connection is dropped instead of being kept alive
        // with heartbeats.
        if (Display.isLocked()) {
            disconnect()
        } else {
            SocketStore.get().socketState.set(SocketStatus.READY)

            // The heartbeat is bound under HEARTBEAT so that onDisconnect and disconnect() can
            // stop it.
            Observable.interval(1, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribe({
                    L.d("SocketManager.onReady(), heartbeat")
                    emit("heartbeat", "")
                })
                .bind(this, BindAction.HEARTBEAT)
        }
    }

    /**
     * Callback when socket error occurred
     */
    private val onError = Emitter.Listener {
        L.d("SocketManager.onError(), $it")
        SocketStore.get().socketState.set(SocketStatus.ERROR)
        // Both "connect_error" and "error" are routed here, and each one advances the reconnect
        // backoff.
        requestReconnect()
    }

    /**
     * Callback when socket disconnected
     */
    private val onDisconnect = Emitter.Listener {
        L.d("SocketManager.onDisconnect(), $it")
        // releaseSocket() removes all listeners and nulls the field before it disconnects. A
        // non-null socket here therefore means the connection dropped without this class asking,
        // so that case is treated as an error and retried.
        val isKnockedOut = socket != null
        releaseSocket()
        unbind(BindAction.HEARTBEAT)

        if (isKnockedOut) {
            SocketStore.get().socketState.set(SocketStatus.ERROR)
            requestReconnect()
        } else {
            SocketStore.get().socketState.set(SocketStatus.DISCONNECTED)
        }
    }

    /**
     * Callback when authentication was failed and unauthorized
     */
    private val onUnauthorized = Emitter.Listener {
        L.d("SocketManager.onUnauthorized() $it")
        SocketStore.get().socketState.set(SocketStatus.DISCONNECTED)
        // The server rejected the jwt, so the state is set to DISCONNECTED and, unlike onError, no
        // reconnect is requested.
        disconnect()
    }

    /**
     * Callback when chat lobby joined
     */
    private val onJoined = Emitter.Listener {
        L.d("SocketManager.onJoined(), $it")
        try {
            // The first argument is expected to be a path such as "/user-chats/abc". Splitting it
            // on '/' gives ["", "user-chats", "abc"], so index 1 is the lobby kind and index 2 is
            // the chat id. Other lobby kinds are ignored.
            val lobby = (it.getOrNull(0) as? String)?.split('/')
            if (lobby?.getOrNull(1) == "user-chats") {
                lobby.getOrNull(2)?.let { chatId ->
                    L.d("SocketManager.onJoined(), also, $chatId ${it.getOrNull(0) as? String}")
                    // join() polls this map, so this entry is what lets a pending join stream
                    // emit.
                    joinedChatMap[chatId] = true
                }
            }
        } catch (e: Exception) {
            // Malformed arguments are logged and swallowed so the listener never throws into the
            // socket.
            L.d(e.message)
        }
    }

    /**
     * Callback when chat lobby leaved
     */
    private val onLeaved = Emitter.Listener {
        L.d("SocketManager.onLeaved(), $it")
        try {
            val lobby = (it.getOrNull(0) as? String)?.split('/')
            if (lobby?.getOrNull(1) == "user-chats") {
                lobby.getOrNull(2)?.let { chatId ->
                    L.d("SocketManager.onLeaved(), also, $chatId ${it.getOrNull(0) as? String}")
                    // Removing the entry lets a later join() for this chat emit "join" again.
                    joinedChatMap.remove(chatId)
                }
            }
        } catch (e: Exception) {
            L.d(e.message)
        }
    }

    /**
     * Release socket
     */
    private fun releaseSocket() {
        L.d("SocketManager.releaseSocket()")
        // Clearing both maps means rooms are not restored after a reconnect, and the next join()
        // for any chat sends "join" again.
        joinedChatMap.clear()
        attachedActivityMap.clear()

        // Teardown exceptions are ignored so the field is still set to null afterwards.
        try {
            socket?.let {
                // Listeners are removed before disconnecting so the resulting "disconnect" event
                // does not reach onDisconnect and start a reconnect.
                it.off()
                it.disconnect()
            }
        } catch (e: Exception) { }
        socket = null
    }

    /**
     * Request reconnect if needed
     */
    private fun requestReconnect() {
        L.d("SocketManager.requestReconnect(), isRunning, ${isRunning(BindAction.SOCKET_RECONNECT_SUBSCRIPTION)}")
        // Only one reconnect stream exists at a time; later requests just push into the subject to
        // raise the attempt count.
        if (!isRunning(BindAction.SOCKET_RECONNECT_SUBSCRIPTION)) {
            // reconnect policy
            reconnectionSubject
                .scan(0) { acc, _ -> acc + 1 }
                .switchMap { count ->
                    L.d("SocketManager.requestReconnect() switchMap, $count")
                    // switchMap restarts the timer on every new count, so a request made while
                    // waiting cancels the pending timer. For example, count 3 waits
                    // attemptDelays[3] = 8 seconds, and any count above 5 waits the last delay, 32
                    // seconds.
                    Observable.timer(
                        if (count in 0..attemptDelays.lastIndex) attemptDelays[count] else attemptDelays.last(),
                        TimeUnit.SECONDS
                    )
                }.call {
                    L.d("SocketManager.requestReconnect(), call")
                    connect()
                }.bind(this, BindAction.SOCKET_RECONNECT_SUBSCRIPTION)
        }

        // Each call pushes one value into the subject, which raises the scanned attempt count by
        // one.
        reconnectionSubject.onNext(Unit)
    }

    /**
     * Connect the socket
     */
    fun connect() {
        // The application is needed to read the "socket_gateway_endpoint" resource for the route
        // request.
        if (application == null) {
            L.d("Initialize first")
            return
        }

        L.d("SocketManager.connect(), Check connection: ${socket?.connected()}")
        // A socket that is already connected is kept. Otherwise any stale socket is released
        // first, which also clears the joined and attached chat maps.
        if (socket != null && socket!!.connected()) {
            return
        }
        releaseSocket()
        SocketStore.get().socketState.set(SocketStatus.CONNECTING)

        // The route lookup uses the gateway endpoint resource and channelId; a failed lookup
        // schedules a backoff retry instead of building a socket.
        Api.getApi()
                .getRouteInfo(ResUtils.getString(application!!, "socket_gateway_endpoint"),
                        channelId, "socket", "clientFront")
                .onError {
                    L.d("SocketManager.connect(), onError")
                    requestReconnect()
                }
                .call {
                    L.d("SocketManager.connect(), Url received: ${it?.url}")
                    try {
                        val url = it?.url
                        val options = IO.Options()
                        // socket.io's own reconnection is turned off because requestReconnect()
                        // handles retries, and the transport is limited to websocket.
                        options.reconnection = false
                        options.transports = arrayOf("websocket")
                        val socket = IO.socket(url, options)
                        socket.on("connect", onConnect)
                        socket.on("connect_error", onError)
                        socket.on("error", onError)
                        socket.on("disconnect", onDisconnect)
                        socket.on("ready", onReady)
                        socket.on("joined", onJoined)
                        socket.on("leaved", onLeaved)
                        socket.on("unauthorized", onUnauthorized)
                        // Domain events are passed straight to SocketInterceptor; this class
                        // handles only connection and lobby events.
                        socket.on("create", SocketInterceptor.onCreate)
                        socket.on("update", SocketInterceptor.onUpdate)
                        socket.on("delete", SocketInterceptor.onDelete)
                        socket.on("typing", SocketInterceptor.onTyping)
                        socket.on("push", SocketInterceptor.onPush)
                        L.d("SocketManager.connect(), connect")
                        socket.connect()
                        this@SocketManager.socket = socket
                    } catch (ex: URISyntaxException) {
                        // A malformed URL is rethrown as an unchecked exception from inside the
                        // route callback.
                        throw RuntimeException(ex)
                    }
                }.bind(this, BindAction.CONNECT_SOCKET)
    }

    /**
     * Disconnect the socket
     */
    fun disconnect() {
        L.e("SocketManager.disconnect()")
        // unbindAll() cancels the heartbeat, the reconnect stream and any pending route request,
        // so an explicit disconnect is final until connect() is called again.
        unbindAll()
        releaseSocket()
    }

    /**
     * Check if socket is ready
     */
    val isReady: Boolean
        get() = socket != null
                && socket!!.connected()
                && SocketStore.get().socketState.get() == SocketStatus.READY

    /**
     * Join lobby
     */
    fun join(chatId: String, activityId: Int): Observable<String> {
        L.d("SocketManager.join($chatId), $isReady ${joinedChatMap.containsKey(chatId)} ${attachedActivityMap[chatId]?.joinToString(",")}")

        // "join" is sent only when the socket is ready, the server has not confirmed the chat and
        // no activity is attached to it yet. A second activity on the same chat therefore sends
        // nothing. When the socket is not ready, the returned stream waits until joinedChatMap
        // gains the chat.
        if (isReady && !joinedChatMap.containsKey(chatId) && !attachedActivityMap.containsKey(chatId)) {
            emit("join", "/user-chats/$chatId")
        }

        // The activity ids form a set, so adding the same activity twice counts it once when
        // leave() checks for emptiness.
        attachedActivityMap.getOrPut(chatId) { hashSetOf() }.add(activityId)

        // The chat id is re-emitted every 100 ms and dropped until onJoined records it; take(1)
        // then emits it once and completes. For example, if the confirmation arrives after 250 ms,
        // the third tick passes.
        return Observable.just(chatId)
            .delay(100, TimeUnit.MILLISECONDS)
            .repeat()
            .skipWhile {
                L.d("SocketManager.join($chatId), skipWhile, $it ${joinedChatMap.containsKey(chatId)} ${joinedChatMap.map { "${it.key}: ${it.value}" }.joinToString(", ")}")
                joinedChatMap.containsKey(it).not()
            }
            .take(1)
    }

    fun leave(chatId: String, activityId: Int) {
        L.d("SocketManager.leave($chatId), $isReady ${joinedChatMap.containsKey(chatId)} ${attachedActivityMap[chatId]?.joinToString(",")}")
        if (attachedActivityMap.containsKey(chatId)) {
            // The chat's entry is removed once its last activity leaves, and the check below uses
            // that removal.
            attachedActivityMap[chatId]?.run {
                remove(activityId)
                if (size == 0) {
                    attachedActivityMap.remove(chatId)
                }
            }
        }
        // "leave" is sent only when the socket is ready, the join was confirmed and no activity
        // still uses the chat. The local entry is removed at once rather than waiting for
        // "leaved".
        if (isReady && joinedChatMap.containsKey(chatId) && !attachedActivityMap.containsKey(chatId)) {
            joinedChatMap.remove(chatId)
            emit("leave", "/user-chats/$chatId")
        }
    }

    /**
     * Reconnect
     */
    fun reconnect() {
        L.d("SocketManager.reconnect()")
        // Disconnecting first stops connect() from returning early on its already-connected check,
        // and it also cancels any running backoff.
        disconnect()
        connect()
    }

    /**
     * Send typing
     */
    fun typing(typing: Typing) {
        L.d("SocketManager.typing()")
        // Typing is serialised with Gson and wrapped in a JSONObject, so socket.io sends it as an
        // object rather than a string.
        emit("typing", JSONObject(gson.toJson(typing)))
    }

    /**
     * Emit message
     */
    private fun emit(event: String, data: Any?) {
        // Emitting does nothing when there is no socket or the data is null; the heartbeat's empty
        // string is non-null and is still sent.
        socket?.let {
            data?.let { data ->
                it.emit(event, data)
            }
        }
    }
}
