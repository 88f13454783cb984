/*
 * Lists the icons offered for the channel button. Each constant holds a function that maps a
 * boolean flag to an Android drawable resource id, and callers get the id through
 * getDrawableResId().invoke(flag). Of the eighteen constants, only Channel returns a different id
 * for true and false. All the others ignore the flag.
 */
package io.channel.plugin.android.open.enumerate;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public enum ChannelButtonIcon {
    /**
     * Every function passed in is the shared INSTANCE singleton of its drawable class, so each
     * constant reuses one stateless object.
     */
    Channel(ChannelDrawable.INSTANCE),
    ChatBubbleFilled(ChatBubbleFilledDrawable.INSTANCE),
    ChatProgressFilled(ChatProgressFilledDrawable.INSTANCE),
    ChatQuestionFilled(ChatQuestionFilledDrawable.INSTANCE),
    ChatLightningFilled(ChatLightningFilledDrawable.INSTANCE),
    ChatBubbleAltFilled(ChatBubbleAltFilledDrawable.INSTANCE),
    SmsFilled(SmsFilledDrawable.INSTANCE),
    CommentFilled(CommentFilledDrawable.INSTANCE),
    SendForwardFilled(SendForwardFilledDrawable.INSTANCE),
    HelpFilled(HelpFilledDrawable.INSTANCE),
    ChatProgress(ChatProgressDrawable.INSTANCE),
    ChatQuestion(ChatQuestionDrawable.INSTANCE),
    ChatBubbleAlt(ChatBubbleAltDrawable.INSTANCE),
    Sms(SmsDrawable.INSTANCE),
    Comment(CommentDrawable.INSTANCE),
    SendForward(SendForwardDrawable.INSTANCE),
    Communication(CommunicationDrawable.INSTANCE),
    Headset(HeadsetDrawable.INSTANCE),
    ;

    /**
     * The unchecked cast only narrows the declared parameter from any supertype of Boolean to
     * Boolean, and every stored function still accepts a Boolean argument.
     */
    @SuppressWarnings("unchecked")
    ChannelButtonIcon(@NotNull Function1<? super Boolean, Integer> drawableResId) {
        this.drawableResId = (Function1<Boolean, Integer>) drawableResId;
    }

    @NotNull
    private final Function1<Boolean, Integer> drawableResId;

    public @NotNull Function1<Boolean, Integer> getDrawableResId() {
        return this.drawableResId;
    }
}
