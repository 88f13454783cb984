/*
 * Shows a message's files in up to three inflated groups. Videos go to an original-size column,
 * images go to a square grid, and all other files go to a file column. If there is only one image,
 * it joins the videos at original size instead of sitting alone in the grid. Each group is shown
 * only when its list is non-empty. The measured width is capped at a dimension resource. clear and
 * resetView delegate to all three groups, and gravity is forwarded only to the two linear groups.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.com.annimon.stream.Collectors;
import com.dordavel.com.annimon.stream.Stream;

import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsLayout extends ChLinearLayout implements MessageContentView {
    /**
     * Pixel cap on width, read once from resources in init.
     */
    private int attachmentsMaxWidth;

    /**
     * The three groups are looked up in init; the casts rely on the inflated layout declaring
     * these view types under these ids.
     */
    private AttachmentGroupLinearLayout layoutAttachmentsGroupOrigin;
    private AttachmentGroupGridLayout layoutAttachmentsGroupGrid;
    private AttachmentGroupLinearLayout layoutAttachmentsGroupOthers;

    public AttachmentsLayout(Context context) {
        super(context);
        init(context);
    }

    public AttachmentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttachmentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root makes the three groups children of this layout, so the
        // findViewById calls below can locate them.
        LayoutInflater.from(context).inflate(R.layout.ch_holder_item_layout_attachments, this);

        layoutAttachmentsGroupOrigin = (AttachmentGroupLinearLayout) findViewById(R.id.ch_layoutAttachmentsGroupOrigin);
        layoutAttachmentsGroupGrid = (AttachmentGroupGridLayout) findViewById(R.id.ch_layoutAttachmentsGroupGrid);
        layoutAttachmentsGroupOthers = (AttachmentGroupLinearLayout) findViewById(R.id.ch_layoutAttachmentsGroupOthers);

        attachmentsMaxWidth = ResUtils.getDimen(context, R.dimen.ch_chat_message_attachments_max_width);
    }

    /**
     * Leaves all child views attached; resetView is the call that detaches them.
     */
    public void clear() {
        layoutAttachmentsGroupOrigin.clear();
        layoutAttachmentsGroupGrid.clear();
        layoutAttachmentsGroupOthers.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1080 px spec with a 600 px cap becomes exactly 600 px. A spec at or below the
        // cap is passed on unchanged, mode included.
        if (availableWidth > attachmentsMaxWidth)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(attachmentsMaxWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void resetView() {
        // Hides this layout itself; setAttachments changes only the three groups' visibility, not
        // this layout's own.
        setVisibility(GONE);
        layoutAttachmentsGroupOrigin.resetView();
        layoutAttachmentsGroupGrid.resetView();
        layoutAttachmentsGroupOthers.resetView();
    }

    public void setAttachments(String chatId, List<File> files, OnAttachmentContentActionListener onAttachmentContentActionListener) {
        // The list is scanned three times. "others" takes only files that are neither video nor
        // image, and a null list yields three empty lists.
        List<File> originAttachments = Stream.ofNullable(files)
                .filter(File::isVideo)
                .collect(Collectors.toCollection(ArrayList::new));

        List<File> gridAttachments = Stream.ofNullable(files)
                .filter(File::isImage)
                .collect(Collectors.toCollection(ArrayList::new));

        List<File> others = Stream.ofNullable(files)
                .filter(it -> !(it.isVideo() || it.isImage()))
                .collect(Collectors.toCollection(ArrayList::new));

        // a single image is shown at its original size together with the videos
        if (gridAttachments.size() == 1) {
            // Example: two videos and one image put three files in the original-size column, with
            // the image last, and leave the grid empty and hidden. Two or more images stay in the
            // grid.
            originAttachments.addAll(gridAttachments);
            gridAttachments.clear();
        }

        // Each group's visibility is set before its contents are filled, from the same list it
        // receives.
        Views.setVisibility(layoutAttachmentsGroupOrigin, originAttachments.size() > 0);
        layoutAttachmentsGroupOrigin.setAttachments(chatId, originAttachments, onAttachmentContentActionListener);

        Views.setVisibility(layoutAttachmentsGroupGrid, gridAttachments.size() > 0);
        layoutAttachmentsGroupGrid.setAttachments(chatId, gridAttachments, onAttachmentContentActionListener);

        Views.setVisibility(layoutAttachmentsGroupOthers, others.size() > 0);
        layoutAttachmentsGroupOthers.setAttachments(chatId, others, onAttachmentContentActionListener);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        layoutAttachmentsGroupOrigin.setGravity(gravity);
        layoutAttachmentsGroupOthers.setGravity(gravity);
    }
}
