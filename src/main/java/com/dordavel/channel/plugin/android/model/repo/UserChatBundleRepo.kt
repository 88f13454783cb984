package com.dordavel.channel.plugin.android.model.repo

/**
 * A chat fetched together with its first page of messages.
 */
data class UserChatBundleRepo(
    val userChatRepo: UserChatRepo,
    val messagesRepo: MessagesRepo,
) : BaseRepo {
    override fun update() {
        userChatRepo.update()
        messagesRepo.update()
    }
}
