/*
 * Holds the people currently typing as one row with fixed keys and type TYPING. setTypings,
 * upsertTyping and removeTyping change the list in place and return this for chaining. getTypings
 * returns that same live list, so callers see later changes.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypingItem implements MessageItem {

    private List<Typing> typings = new ArrayList<>();

    @Override
    public Long getPrimaryKey() {
        return Const.TYPING_PRIMARY_KEY;
    }

    @Override
    public String getSecondaryKey() {
        return MessageType.TYPING.name();
    }

    @Override
    public MessageType getType() {
        return MessageType.TYPING;
    }

    /**
     * @return typings currently shown on chat
     */
    public List<Typing> getTypings() {
        return typings;
    }

    /**
     * Return whether {@link #typings} has 4 elements or more.
     *
     * @return has 4 elements or more.
     */
    public boolean hasMoreThanFour() {
        // A size of exactly 4 already returns true; 3 returns false.
        return typings.size() >= 4;
    }

    public boolean hasTyping() {
        return !typings.isEmpty();
    }

    public TypingItem removeTyping(Typing typing) {
        // Removes the first entry equal to typing by Typing.equals and does nothing if there is
        // none.
        typings.remove(typing);
        return this;
    }

    public TypingItem setTypings(List<Typing> newTypings) {
        this.typings.clear();
        this.typings.addAll(newTypings);

        return this;
    }

    public TypingItem upsertTyping(Typing typing) {
        // An entry equal to an existing one is not added and does not replace it, yet the list is
        // re-sorted by creation time either way.
        if (!this.typings.contains(typing)) {
            this.typings.add(typing);
        }

        Collections.sort(this.typings, (o1, o2) -> CompareUtils.compare(o1.getCreatedAt(), o2.getCreatedAt()));

        return this;
    }

}
