/*
 * Drives a chat screen: it finds or creates a user chat, joins its socket room, and loads the chat
 * together with its newest page of messages. After that it keeps the adapter model in step with
 * socket events that arrive through RxBus. init must run first, because it binds the socket status
 * so that every READY status calls fetchMessages; release leaves the socket room and detaches the
 * binders and the chat-manager listener. Socket messages that arrive while the first page is
 * loading wait in messageQueue and are merged into the fetched list. Sends go through the chat
 * manager for the current chat id, which reports back through the OnMessageSendStateChangeListener
 * callbacks.
 */
package io.channel.plugin.android.feature.chat

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.activity.chat.binder.ChatInteractionBinder
import com.dordavel.channel.plugin.android.activity.chat.contract.ChatAdapterContract
import com.dordavel.channel.plugin.android.activity.chat.listener.chatmanager.OnMessageSendStateChangeListener
import com.dordavel.channel.plugin.android.activity.chat.manager.ChatManager
import com.dordavel.channel.plugin.android.activity.chat.manager.ChatManagerInterface
import com.dordavel.channel.plugin.android.activity.chat.manager.TypingManager
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem
import com.dordavel.channel.plugin.android.activity.chat.model.ChatPlaceholderItem
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem
import com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.base.AbstractPresenter
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.enumerate.ChatInteractionState
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.Const
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.etc.Typing
import com.dordavel.channel.plugin.android.model.repo.UserChatBundleRepo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem
import com.dordavel.channel.plugin.android.network.RestSubscriber
import com.dordavel.channel.plugin.android.selector.SocketSelector
import com.dordavel.channel.plugin.android.store.SupportBotStore
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.rx.Observable
import com.dordavel.rx.android.schedulers.AndroidSchedulers
import com.dordavel.rx.schedulers.Schedulers
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.feature.chat.binder.ChatTitleBinder
import io.channel.plugin.android.feature.chat.contract.ChatContract
import io.channel.plugin.android.feature.chat.enumerate.FormState
import io.channel.plugin.android.feature.chat.enumerate.MessageItemUpdateResult
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.model.api.FollowUpForm
import io.channel.plugin.android.model.entity.Form
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.selector.ProfileSelector
import io.channel.plugin.android.selector.bindChatOperationTimeState
import io.channel.plugin.android.socket.SocketManager
import io.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

/**
 * chatId is mutable because getCreateChatObservable stores the id of a newly created chat here,
 * and every later call reuses that id.
 */
class ChatPresenter(
    view: ChatContract.View,
    private val adapterModel: ChatAdapterContract.Model,
    private var chatId: String?,
    private val enteredFromOpenSupportBot: Boolean,
    private val supportBotId: String?,
    private val page: String?,
) : AbstractPresenter<ChatContract.View>(view),
    ChatContract.Presenter,
    OnMessageSendStateChangeListener {

    /**
     * Receives each typing start and stop event from a manager or bot in this chat.
     */
    private val typingManager = TypingManager()
    /**
     * Holds socket messages that arrive while the first page is being fetched. They are appended
     * after the fetched page, and the queue is cleared when a fetch starts, fails or merges, and
     * on socket disconnect or shutdown.
     */
    private val messageQueue: MutableList<Message?> = mutableListOf()

    /**
     * Cursor for the next older page, taken from the last page's next value. While it is null,
     * fetchPrevMessages does nothing and incoming messages may be queued.
     */
    private var prev: String? = null
    /**
     * Stays null until the first fetch succeeds, and live message updates are not applied before
     * then. setUserChat only replaces it with a higher version.
     */
    private var userChat: UserChat? = null
    private var session: Session? = null

    /**
     * Both binders are created on the first accepted userChat, updated on later versions and
     * unbound in release.
     */
    private var chatTitleBinder: ChatTitleBinder? = null
    private var chatInteractionBinder: ChatInteractionBinder? = null

    /**
     * Reads the bottom position before the action runs, because once an item has been added below,
     * the list would no longer report itself at the bottom. It scrolls afterwards only if the user
     * was already there.
     */
    private fun bottomTransaction(action: () -> Unit) {
        val scrollOnBottom = view.isScrollOnBottom()
        action()
        if (scrollOnBottom) {
            view.scrollToBottom()
        }
    }

    /**
     * Chooses a source in this order: the existing chat id, an opened support bot (which needs
     * supportBotId, otherwise an error), a support bot from the store, and finally a plain user
     * chat. Each create branch stores the new id and notifies the listener.
     */
    private fun getCreateChatObservable(): Observable<String> {
        val supportBot = SupportBotStore.get().supportBotState.get()
        return when {
            getChatId() != null -> {
                Observable.just(getChatId())
            }
            enteredFromOpenSupportBot -> {
                supportBotId
                    ?.let {
                        // If the entry has no support bot or no revisionId, a plain user chat is
                        // created for the page instead.
                        Api.getApi().getSupportBotEntry(supportBotId)
                            .flatMap { supportBotEntry ->
                                supportBotEntry.supportBot
                                    ?.revisionId
                                    ?.let { revisionId ->
                                        Api.getApi()
                                            .createSupportBotUserChat(supportBotId, revisionId, page)
                                    }
                                    ?: Api.getApi().createUserChat(page)
                            }
                            .map { it.userChat.id }
                            .doOnNext {
                                // The id is stored first, so a later fetchMessages takes the first
                                // branch and does not create a second chat.
                                setChatId(it)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // The listener callback runs on the main thread, and the chain
                                // then switches back to io for the socket join and API calls that
                                // follow.
                                ChannelIO.getListener()?.onChatCreated(it)
                            }
                            .observeOn(Schedulers.io())
                    }
                    ?: Observable.error(IllegalArgumentException("supportBotId is null"))
            }
            // The store value is read once, when the observable is built.
            supportBot != null -> {
                Api.getApi()
                    .createSupportBotUserChat(supportBot.id, supportBot.revisionId, page)
                    .map { it.userChat.id }
                    .doOnNext {
                        setChatId(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        ChannelIO.getListener()?.onChatCreated(it)
                    }
                    .observeOn(Schedulers.io())
            }
            else -> {
                Api.getApi()
                    .createUserChat(page)
                    .map { it.userChat.id }
                    .doOnNext {
                        setChatId(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        ChannelIO.getListener()?.onChatCreated(it)
                    }
                    .observeOn(Schedulers.io())
            }
        }
    }

    /**
     * A failed item is removed from both the list and the chat manager. Otherwise the manager
     * cancels its most recent sending file; the item itself is not passed to it.
     */
    override fun cancelSendingFile(item: SendFileItem) {
        if (item.type == MessageType.FAILED_FILE) {
            removeFailedItem(item)
        } else {
            getChatManager().cancelRecentSendingFile()
        }
    }

    /**
     * Does nothing without a chat id. The message the server returns is added to the list, and the
     * call is bound under CREATE_CHAT.
     */
    override fun createMarketingSupportBotUserChat() {
        val chatId = getChatId() ?: run {
            return
        }

        view.showProgress()
        Api.handleUserChat(chatId, page)
            .onComplete {
                view.hideProgress()
            }
            .call { repo->
                adapterModel.addMessage(repo.message)
            }
            .onError {
                view.onStateChange(ErrorState(it))
            }
            .bind(this, BindAction.CREATE_CHAT)
    }

    /**
     * Replaces the item with the server's updated message. If the response has no message, the
     * list stays unchanged.
     */
    override fun deleteMessage(messageId: String) {
        val chatId = getChatId() ?: run {
            return
        }

        Api.deleteMessage(chatId, messageId)
            .call { repo ->
                repo.message?.let {
                    adapterModel.updateItem(ChatMessageItem(it))
                }
            }
            .onError {
                view.onStateChange(ErrorState(it))
            }
            .bind(this)
    }

    /**
     * Also runs again on every READY socket status, so after a reconnect it reloads the whole
     * list.
     */
    override fun fetchMessages() {
        // A loading state appears only on the first load, so a reload keeps the current list on
        // screen.
        if (userChat == null) {
            view.onStateChange(LoadingState)
        }
        // A null prev means socket messages arriving during this fetch are queued rather than
        // dropped.
        prev = null
        messageQueue.clear()

        // The socket room is keyed by hashCode(), the same key release uses to leave it.
        getCreateChatObservable()
            .flatMap { chatId ->
                SocketManager.get().join(chatId, hashCode())
            }
            .flatMap { chatId ->
                Observable.zip(
                    Api.getApi().getUserChat(chatId),
                    Api.getApi().getMessages(
                        chatId,
                        null,
                        Const.MESSAGE_FETCH_LIMIT,
                        "DESC"
                    ),
                    { userChatRepo, messagesRepo ->
                        UserChatBundleRepo(
                            userChatRepo,
                            messagesRepo
                        )
                    }
                )
            }
            .onError { err ->
                if (err.is4xxClientError()) {
                    // Client errors always show the error state. Other errors show it only when no
                    // chat has been loaded yet, so a failed reload keeps the old list.
                    view.onStateChange(ErrorState(err))
                } else {
                    messageQueue.clear()
                    if (userChat == null) {
                        view.onStateChange(ErrorState(err))
                    }
                }
            }
            .call { repo ->
                setUserChat(repo.userChatRepo.userChat)
                // setUserChat runs before setMessages so that the chat-manager listener and
                // binders exist before the list is filled.
                session = repo.userChatRepo.session
                prev = repo.messagesRepo.next
                // Queued socket messages go after the newest fetched page, and the manager's
                // unsent items are passed along with them.
                adapterModel.setMessages(
                    (repo.messagesRepo.messages + messageQueue),
                    getChatManager().getUnsentItems(),
                    session,
                    repo.messagesRepo.next
                )
                messageQueue.clear()
                // May immediately load older pages, or add the placeholder if this was the last
                // page.
                onMessageFetch(prev)
                // A readAt of 0 is treated the same as null, so the view scrolls to the top; any
                // other value scrolls to the bottom.
                if (repo.userChatRepo.session?.readAt == null || repo.userChatRepo.session?.readAt == 0L) {
                    view.scrollToTop()
                } else {
                    view.scrollToBottom()
                }
                view.onStateChange(IdleState(Unit))
            }
            .bind(this, BindAction.FETCH_MESSAGES)
    }

    /**
     * Needs both a chat id and a cursor.
     */
    override fun fetchPrevMessages() {
        val chatId = getChatId() ?: run {
            return
        }
        val prev = prev ?: run {
            return
        }

        // Skipped while FETCH_MESSAGES runs, so the initial fetch and paging never overlap; both
        // are bound under that action.
        if (!isRunning(BindAction.FETCH_MESSAGES)) {
            Api.getMessages(
                chatId,
                prev,
                Const.MESSAGE_FETCH_LIMIT,
                "DESC"
            )
            .call { repo ->
                this.prev = repo.next
                // The local prev shadows the field, so the new cursor is written to this.prev.
                adapterModel.addMessages(repo.messages, session, repo.next)
                onMessageFetch(this.prev)
            }
            .onError {
                view.onStateChange(ErrorState(it))
            }
            .bind(this, BindAction.FETCH_MESSAGES)
        }
    }

    override fun getChatId(): String? {
        return chatId
    }

    /**
     * Resolves the manager from the current chat id, so before a chat is created it is called with
     * null.
     */
    fun getChatManager(): ChatManagerInterface {
        return ChatManager.get(getChatId())
    }

    override fun handleAction(actionType: ActionType) {
        when (actionType) {
            // Drops queued messages and cancels a running fetch. The READY binding in init starts
            // a new fetch later.
            ActionType.SOCKET_DISCONNECTED, ActionType.SHUTDOWN -> {
                messageQueue.clear()
                unbind(BindAction.FETCH_MESSAGES)
            }
            else -> {}
        }
    }

    override fun init() {
        view.onStateChange(LoadingState)
        view.setChatTitleState(LoadingState)

        SocketSelector.bindSocket { socketStatus ->
            if (socketStatus == SocketStatus.READY) {
                fetchMessages()
            }
        }.bind(this, BindAction.BIND_SOCKET)

        bindChatOperationTimeState {
            view.setChatHeaderOperationTime(it)
        }.bind(this, BindAction.BIND_OPERATION_TIME)

        RxBus.bind({ any ->
            onSocketReceived(any)
        }, this)
    }

    /**
     * True only when a binder exists, the user is typing, and the interaction state at the current
     * time is NORMAL.
     */
    override fun isTyping(): Boolean {
        return chatInteractionBinder?.let { binder ->
            if (binder.isTyping()) {
                val state = binder.getState(TimeUtils.currentTimestamp)
                state == ChatInteractionState.NORMAL
            } else {
                false
            }
        } ?: false
    }

    /**
     * The screen finishes when the response arrives; progress is hidden on completion.
     */
    override fun leaveChat() {
        view.showProgress(ResUtils.getString("ch.chat.delete_progress"))
        Api.leaveUserChat(getChatId())
            .run(object: RestSubscriber<Void?>() {
                override fun onCompleted() {
                    view.hideProgress()
                }

                override fun onNext(t: Void?) {
                    view.finish()
                }
            })
            .onError {
                view.onStateChange(ErrorState(it))
            }
            .bind(this, BindAction.LEAVE_CHAT)
    }

    /**
     * Optimistic: the chosen index is shown at once. On error the index is reset to null and the
     * error is shown; on success it is set to -1 and the bot's reply is added.
     */
    override fun onActionButtonClick(item: ChatMessageItem, index: Int) {
        bottomTransaction {
            item.message.submitButtonIndex = index
            adapterModel.updateItem(item)
        }

        Api.clickSupportBot(
            item.message.chatId,
            item.message.id,
            index
        )
            .onError {
                bottomTransaction {
                    item.message.submitButtonIndex = null
                    adapterModel.updateItem(item)
                    view.onStateChange(ErrorState(it))
                }
            }
            .call { repo ->
                bottomTransaction {
                    item.message.submitButtonIndex = -1
                    adapterModel.updateItem(item)
                    adapterModel.addMessage(repo.message)
                }
            }
            .bind(this)
    }

    /**
     * Called by the chat manager after attachListener in setUserChat.
     */
    override fun onMessageItemRemove(item: MessageItem) {
        adapterModel.removeMessageItem(item)
    }

    override fun onMessageItemUpsert(item: MessageItem) {
        adapterModel.addMessageItem(item)
    }

    /**
     * The list scrolls only if it was already at the bottom.
     */
    override fun onMessageSendSuccess(message: Message) {
        bottomTransaction {
            adapterModel.addMessage(message)
        }
    }

    /**
     * If more pages exist but the list cannot scroll yet, the next older page loads at once.
     * FETCH_MESSAGES is unbound first because fetchPrevMessages skips while it runs. For example,
     * a short first page with next "a" loads the page at "a", and this repeats until the list
     * scrolls or next is null, which adds the placeholder.
     */
    private fun onMessageFetch(prev: String?) {
        if (prev != null && !view.isScrollable()) {
            unbind(BindAction.FETCH_MESSAGES)
            fetchPrevMessages()
        } else if (prev == null) {
            adapterModel.addMessageItem(ChatPlaceholderItem())
        }
    }

    private fun onSocketReceived(any: Any) {
        when (any) {
            is UserChat -> {
                // setUserChat still ignores any version that is not newer.
                if (getChatId() == any.id) {
                    setUserChat(any)
                }
            }
            is ChatSessionBus -> {
                // A removed session of this chat closes the screen; other chats' sessions pass by.
                if (getChatId() != any.session.chatId) return
                // The view receives the negation of removed, meaning true while the session still
                // exists.
                view.onSessionStateChange(!any.removed)
                if (any.removed) {
                    session = null
                    view.finish()
                } else {
                    session = any.session
                }
            }
            is Message -> {
                if (getChatId() == any.chatId) {
                    // A message is applied only after the first load and when no fetch is running.
                    // During a first-page fetch it is queued instead; in every other case it is
                    // not applied.
                    if (userChat != null && !isRunning(BindAction.FETCH_MESSAGES)) {
                        val scrollOnBottom = view.isScrollOnBottom()

                        // UPDATED scrolls only when the list is at the bottom, NEWEST adds the
                        // message, and any other result stops here.
                        when (adapterModel.updateMessage(any)) {
                            MessageItemUpdateResult.UPDATED -> {
                                if (!scrollOnBottom) {
                                    return
                                }
                            }
                            MessageItemUpdateResult.NEWEST -> {
                                val form = any.form
                                // Asks to focus an unsubmitted follow-up form, unless the user is
                                // typing.
                                if (form is FollowUpForm && !form.submitted && !isTyping()) {
                                    adapterModel.setShouldFocusFormMessageId(any.id)
                                }
                                adapterModel.addMessage(any)
                                if (!scrollOnBottom) {
                                    // When the list is scrolled up, the user's own messages raise
                                    // no alert. Other messages show an alert only if an author
                                    // profile is found.
                                    if (any.personType == "user") {
                                        return
                                    }
                                    val profile = ProfileSelector.getMessageAuthorProfile(any) ?: return
                                    view.showNewMessageAlert(profile)
                                    return
                                }
                            }
                            else -> return
                        }
                        // Reached only when the list was at the bottom before the update.
                        view.scrollToBottom()
                    } else if (prev == null && isRunning(BindAction.FETCH_MESSAGES)) {
                        // kept until the running fetch merges them into the list
                        messageQueue.add(any)
                    }
                }
            }
            is Typing -> {
                // Only typing events from managers and bots in this chat are shown.
                if (getChatId() == any.chatId && listOf("manager", "bot").contains(any.personType)) {
                    if (any.action == "start") {
                        // Like a new message, the row is followed when the user is at the bottom.
                        val scrollOnBottom = view.isScrollOnBottom()
                        adapterModel.upsertTyping(any)
                        typingManager.registerStopSignal(any)
                        if (scrollOnBottom) view.scrollToBottom()
                    } else if (any.action == "stop") {
                        // A stop event removes the row and drops the stop signal that was
                        // registered on start.
                        adapterModel.removeTyping(any)
                        typingManager.deregisterStopSignal(any)
                    }
                }
            }
        }
    }

    /**
     * Accepts only a non-null chat with a higher version. For example, if version 3 is held,
     * another version 3 is ignored and version 4 is applied. Each accepted version sends a read
     * call under READ_CHAT.
     */
    private fun setUserChat(userChat: UserChat?) {
        val oldChat = this.userChat
        if (userChat != null && (oldChat == null || oldChat.version < userChat.version)) {
            if (oldChat == null) {
                // The first chat attaches this presenter to the chat manager and creates both
                // binders; later versions only update them.
                getChatManager().attachListener(this)
                chatTitleBinder = ChatTitleBinder(userChat) { profiles, title ->
                    view.setChatTitleState(IdleState(ChatTitleView.State(profiles, title)))
                }
                chatInteractionBinder = ChatInteractionBinder(userChat) { state ->
                    view.onChatInteractionStateChange(state)
                }
            } else {
                chatTitleBinder?.setUserChat(userChat)
                chatInteractionBinder?.setUserChat(userChat)
            }
            Api.read2(userChat.id).call().onError {
                view.onStateChange(ErrorState(it))
            }.bind(this, BindAction.READ_CHAT)
            view.onChatStateChange(userChat)
            // Assigned last, so the version check above compares against the previous value.
            this.userChat = userChat
        }
    }

    override fun release() {
        getChatId()?.let {
            // Uses the same hashCode key as the join in fetchMessages.
            SocketManager.get().leave(it, hashCode())
        }
        getChatManager().detachListener(this)
        chatTitleBinder?.unbind()
        chatInteractionBinder?.unbind()
        super.release()
    }

    /**
     * The item is removed from both the list and the chat manager, so it is not resent.
     */
    override fun removeFailedItem(item: SendItem) {
        adapterModel.removeMessageItem(item)
        getChatManager().remove(item)
    }

    /**
     * Scrolls to the bottom whatever the current position.
     */
    override fun resend(item: SendItem) {
        getChatManager().resend(item)
        view.scrollToBottom()
    }

    override fun sendText(message: String) {
        // The item takes the current chat id and page.
        getChatManager().sendMessage(SendTextItem(getChatId(), page, message))
        view.scrollToBottom()
    }

    fun setChatId(chatId: String?) {
        this.chatId = chatId
    }

    override fun setTyping(typing: Boolean) {
        chatInteractionBinder?.setTyping(typing)
    }

    /**
     * Clears old errors and marks the form SUBMITTING before the request is sent.
     */
    override fun submitForm(item: ChatMessageItem, form: Form, values: Map<Int, Any?>?) {
        adapterModel.setFormErrors(item, null)
        adapterModel.setFormState(item, FormState.SUBMITTING)

        Api.submitForm(
            getChatId(),
            item.message.id,
            form.createRequestBody(values ?: mapOf())
        )
            .onError { err ->
                adapterModel.setFormState(item, FormState.EDITING)
                // Maps server errors to input indexes through paths of the form inputs[N].value;
                // other paths are dropped. For example, "inputs[2].value" with the message
                // "required" becomes 2 to "required".
                val formErrors = (err.response?.errors ?: listOf())
                    .mapNotNull { formError ->
                        val index = formError
                            .path
                            ?.let { path ->
                                Regex("""^inputs\[(\d+)]\.value$""").find(path)
                            }
                            ?.groupValues
                            ?.get(1)
                            ?.toIntOrNull() ?: return@mapNotNull null
                        index to formError.message
                    }
                    .toMap()
                adapterModel.setShouldFocusFormMessageId(item.message.id)
                adapterModel.setFormErrors(item, formErrors)
            }
            .call {
                adapterModel.setFormErrors(item, null)
                // The state and cached values are set on an item built from the server's message,
                // and the list item is then replaced with it.
                val i = ChatMessageItem(it.message)
                adapterModel.updateCachedFormValues(i, null)
                adapterModel.setFormState(i, FormState.COMPLETE)
                adapterModel.updateItem(ChatMessageItem(it.message))

                // For a follow-up form, the listener receives key and string value pairs read from
                // the server's returned form at each index of the submitted form's inputs.
                if (form is FollowUpForm) {
                    ChannelIO.getListener()?.let { listener ->
                        listener.onFollowUpChanged(
                            form
                                .inputs
                                .mapIndexedNotNull { index, _ -> it.message.form?.inputs?.get(index) }
                                .map { it.key to it.value?.toString() }
                                .toMap()
                        )
                    }
                }
            }
            .bind(this)
    }

    /**
     * A null list is ignored. Each file gets its position as its index, and all files are sent in
     * one call.
     */
    override fun uploadFiles(uris: List<FileItem>?) {
        uris?.let {
            getChatManager().sendMessages(
                uris.mapIndexed { index, fileItem ->
                    SendFileItem(
                        getChatId(),
                        page,
                        index,
                        fileItem.uri,
                        fileItem.name,
                        fileItem.size
                    )
                }
            )
            view.scrollToBottom()
        }
    }
}
