package com.dordavel.channel.plugin.android.activity.chat.model;

import io.channel.plugin.android.feature.chat.enumerate.TimeVisibility;

/**
 * How a message row is drawn among its neighbours: whether its bubble joins the one above or below,
 * whether it opens or closes a run of messages of one person, and whether its time shows.
 */
public class MessageRenderOptions {
    private final boolean connectBubbleToTop;
    private final boolean connectBubbleToBottom;
    private final boolean headOfContext;
    private final boolean tailOfContext;
    private final TimeVisibility timeVisibility;

    public MessageRenderOptions(boolean connectBubbleToTop, boolean connectBubbleToBottom, boolean headOfContext,
                                boolean tailOfContext, TimeVisibility timeVisibility) {
        this.connectBubbleToTop = connectBubbleToTop;
        this.connectBubbleToBottom = connectBubbleToBottom;
        this.headOfContext = headOfContext;
        this.tailOfContext = tailOfContext;
        this.timeVisibility = timeVisibility;
    }

    public boolean connectBubbleToTop() {
        return connectBubbleToTop;
    }

    public boolean connectBubbleToBottom() {
        return connectBubbleToBottom;
    }

    public boolean isHeadOfContext() {
        return headOfContext;
    }

    public boolean isTailOfContext() {
        return tailOfContext;
    }

    public TimeVisibility getTimeVisibility() {
        return timeVisibility;
    }
}
