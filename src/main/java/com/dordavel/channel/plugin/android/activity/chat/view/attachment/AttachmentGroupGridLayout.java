/*
 * Arranges image and video thumbnails in a grid of equal square cells. The column count and the
 * pixel gap between cells come from XML attributes. onMeasure and onLayout both derive the cell
 * side from the width minus padding and gaps, divided by the column count, and place child i at
 * column i % columnSize and row i / columnSize. setAttachments appends one square thumbnail per
 * image or video file. clear only tells thumbnails to clear themselves, while resetView also
 * detaches them.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.attachment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.SquareAttachmentMediaThumbnailView;
import com.dordavel.com.annimon.stream.Stream;

import java.util.List;

public class AttachmentGroupGridLayout extends ViewGroup implements MessageContentView {
    /**
     * Kept so that setAttachments can construct thumbnail views.
     */
    private Context context;
    /**
     * Gap in pixels used both between columns and between rows. It defaults to 0 when no attribute
     * is given.
     */
    private int divider = 0;
    /**
     * Held at 1 or more, so the divisions in onMeasure and onLayout never divide by zero.
     */
    private int columnSize = 1;

    public AttachmentGroupGridLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AttachmentGroupGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AttachmentGroupGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachmentGroupGridLayout);
            try {
                divider = typedArray.getDimensionPixelSize(R.styleable.AttachmentGroupGridLayout_ch_aggl_margin, 0);
                // A zero or negative attribute value is clamped to one column.
                columnSize = Math.max(
                        typedArray.getInt(R.styleable.AttachmentGroupGridLayout_ch_aggl_columnSize, columnSize),
                        1
                );
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typedArray.recycle();
            }
        }
    }

    @Override
    public void clear() {
        // Children stay attached here; only MediaThumbnailView children are cleared, and any other
        // child is left untouched.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof MediaThumbnailView) {
                    ((MediaThumbnailView) view).clear();
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int availableWidth = r - l - getPaddingLeft() - getPaddingRight();

        final int size = getChildCount();
        // Example: 300 px of width after padding, 3 columns and a 6 px divider give (300 - 12) / 3
        // = 96 px cells on a 102 px step. The fifth child (i = 4) then lands at left 102, top 102.
        final int thumbnailSize = Math.max(0, (availableWidth - (((columnSize - 1) * divider))) / columnSize);
        final int thumbnailSizeWithMargin = thumbnailSize + divider;

        int offsetTop = getPaddingTop();
        int offsetLeft = getPaddingLeft();

        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            // Skipped children still use up their index, so a GONE child leaves an empty cell
            // rather than shifting later children.
            if (view.getVisibility() == GONE)
                continue;

            view.layout(
                    offsetLeft + (i % columnSize) * thumbnailSizeWithMargin,
                    offsetTop + (i / columnSize) * thumbnailSizeWithMargin,
                    offsetLeft + (i % columnSize) * thumbnailSizeWithMargin + thumbnailSize,
                    offsetTop + (i / columnSize) * thumbnailSizeWithMargin + thumbnailSize
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size becomes the measured width whatever the spec mode; padding is removed only
        // when sizing cells.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidthWithPadding = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rootHeight = getPaddingTop() + getPaddingBottom();

        final int size = getChildCount();
        int thumbnailSize = Math.max(0, (availableWidthWithPadding - ((columnSize - 1) * divider)) / columnSize);
        // Ceiling division: 5 children in 3 columns give (5 + 2) / 3 = 2 rows. GONE children are
        // counted too.
        int rows = (size + columnSize - 1) / columnSize;

        for (int i = 0; i < size; i++) {
            View thumbnail = getChildAt(i);
            if (thumbnail.getVisibility() == View.GONE)
                continue;
            // Each child is forced to an exact square of the cell size, which matches the bounds
            // onLayout gives it.
            thumbnail.measure(
                    MeasureSpec.makeMeasureSpec(thumbnailSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(thumbnailSize, MeasureSpec.EXACTLY)
            );
        }

        // Continuing the example, 2 rows give 2 * 96 + 6 = 198 px plus vertical padding; with no
        // children, rows is 0 and only padding remains.
        rootHeight += thumbnailSize * rows + (divider * Math.max(0, rows - 1));

        setMeasuredDimension(
                availableWidth,
                rootHeight
        );
    }

    @Override
    public void resetView() {
        // With no children, nothing is cleared or removed.
        if (getChildCount() > 0) {
            clear();
            removeAllViews();
        }
    }

    public void setAttachments(String chatId, List<File> attachments, OnAttachmentContentActionListener onAttachmentContentActionListener) {
        clear();

        Stream.ofNullable(attachments)
                .forEachIndexed((int idx, File file) -> {
                    // Only "image" and "video" produce a view; any other type adds nothing.
                    // Switching on a String throws NullPointerException if getType returns null.
                    switch (file.getType()) {
                        case "image":
                        case "video": {
                            SquareAttachmentMediaThumbnailView more = new SquareAttachmentMediaThumbnailView(context);
                            more.setAttachment(chatId, file, onAttachmentContentActionListener);
                            addView(more);
                        }
                        break;
                    }
                });
    }
}
