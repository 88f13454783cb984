/*
 * Immutable holder for the three replies the home screen uses. newInstance is the only way to
 * build one, and it keeps the references it is given without checking them.
 */
package com.dordavel.channel.plugin.android.model.bundle;

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;

/**
 * What the home screen loads at once: the lounge, the unread chats and (if asked for) one chat.
 */
public class HomeBundle {
    private final LoungeRepo loungeRepo;
    private final UserChatsRepo userChatsRepo;
    private final UserChatRepo userChatRepo;

    /**
     * No argument is checked here, so any getter returns null if null was passed in.
     */
    private HomeBundle(LoungeRepo loungeRepo, UserChatsRepo userChatsRepo, UserChatRepo userChatRepo) {
        this.loungeRepo = loungeRepo;
        this.userChatsRepo = userChatsRepo;
        this.userChatRepo = userChatRepo;
    }

    public LoungeRepo getLoungeRepo() {
        return loungeRepo;
    }

    public UserChatsRepo getUserChatsRepo() {
        return userChatsRepo;
    }

    public UserChatRepo getUserChatRepo() {
        return userChatRepo;
    }

    /**
     * Static factory over the private constructor; its arguments take the same order as the
     * fields.
     */
    public static HomeBundle newInstance(LoungeRepo loungeRepo, UserChatsRepo userChatsRepo, UserChatRepo userChatRepo) {
        return new HomeBundle(loungeRepo, userChatsRepo, userChatRepo);
    }
}
