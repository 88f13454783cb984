/*
 * Stacks one view per attachment in a vertical column. Image and video files get an
 * OriginAttachmentMediaThumbnailView, and every other type gets a FileAttachmentView. clear asks
 * those children to clear themselves but keeps them attached, while resetView clears them and then
 * removes them all.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.view.media_thumbnail.FileAttachmentView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.OriginAttachmentMediaThumbnailView;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.List;

public class AttachmentGroupLinearLayout extends ChLinearLayout implements MessageContentView {
    /**
     * Used to construct the child views in setAttachments.
     */
    private Context context;

    public AttachmentGroupLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AttachmentGroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttachmentGroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Vertical orientation puts each attachment on its own row, in list order.
        setOrientation(VERTICAL);
    }

    public void clear() {
        if (getChildCount() > 0) {
            // The count is read once; the loop neither adds nor removes children, so it stays
            // valid.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                // The two type checks are independent, so a child matching neither is skipped.
                if (view instanceof MediaThumbnailView) {
                    ((MediaThumbnailView) view).clear();
                }
                if (view instanceof FileAttachmentView) {
                    ((FileAttachmentView) view).clear();
                }
            }
        }
    }

    @Override
    public void resetView() {
        // Clearing before removal lets each child clear itself while still attached.
        if (getChildCount() > 0) {
            clear();
            removeAllViews();
        }
    }

    public void setAttachments(String chatId, List<File> attachments, OnAttachmentContentActionListener onAttachmentContentActionListener) {
        clear();

        // Stream.ofNullable turns a null list into an empty stream, so a null list adds nothing.
        Stream.ofNullable(attachments)
                .forEach(file -> {
                    // The default branch catches every type other than "image" and "video", so no
                    // file is dropped here.
                    switch (file.getType()) {
                        case "image":
                        case "video": {
                            OriginAttachmentMediaThumbnailView more = new OriginAttachmentMediaThumbnailView(context);
                            more.setAttachment(chatId, file, onAttachmentContentActionListener);
                            addView(more);
                        }
                        break;
                        default: {
                            FileAttachmentView more = new FileAttachmentView(context);
                            more.setAttachment(file, onAttachmentContentActionListener);
                            addView(more);
                        }
                        break;
                    }
                });
    }
}
