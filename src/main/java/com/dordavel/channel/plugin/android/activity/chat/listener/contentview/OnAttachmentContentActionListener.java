package com.dordavel.channel.plugin.android.activity.chat.listener.contentview;

import com.dordavel.channel.plugin.android.model.rest.File;

/**
 * Taps on a message's attachments.
 */
public interface OnAttachmentContentActionListener {
    void onAttachmentClick(File attachment);

    void onAttachmentLongClick();

    void onAttachmentActionClick();

    /**
     * The video to play full screen, from the given position in milliseconds.
     */
    void onOpenVideoClick(File attachment, long startAt);
}
