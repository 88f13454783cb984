/*
 * Pairs two replies so that one update call stores both, the lounge first and then the chat list's
 * managers and bots.
 */
package com.dordavel.channel.plugin.android.model.repo;

/**
 * The lounge together with the user's latest chats.
 */
public class LoungeChatsRepo implements BaseRepo {
    private final LoungeRepo loungeRepo;
    private final UserChatsRepo userChatsRepo;

    public LoungeChatsRepo(LoungeRepo loungeRepo, UserChatsRepo userChatsRepo) {
        this.loungeRepo = loungeRepo;
        this.userChatsRepo = userChatsRepo;
    }

    public UserChatsRepo getUserChatsRepo() {
        return userChatsRepo;
    }

    @Override
    public void update() {
        // Neither field is checked for null, so the constructor must receive two non-null repos.
        loungeRepo.set();
        userChatsRepo.set();
    }
}
