/*
 * Sizes an attachment thumbnail to keep the image's aspect ratio. setAttachment computes a
 * resolved width and height from the file's dimensions, capped at the display width. It then loads
 * a thumbnail of that size with FIT_CENTER and requests layout. onMeasure scales the resolved size
 * to fit the offered width and half the display height, and never goes below the minimum
 * attachment dimension. Until an attachment is set, both resolved values are 0, so the view
 * measures at the minimum size.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;

public class OriginAttachmentMediaThumbnailView extends AttachmentMediaThumbnailView {
  private Context context;

  private int minWidth;
  private int minHeight;
  private int maxHeight;
  private int resolvedWidth = 0;
  private int resolvedHeight = 0;

  public OriginAttachmentMediaThumbnailView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public OriginAttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public OriginAttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    minWidth = ResUtils.getDimen(context, R.dimen.ch_chat_message_attachments_min_size);
    minHeight = ResUtils.getDimen(context, R.dimen.ch_chat_message_attachments_min_size);
    // Caps the thumbnail height at half the display height.
    maxHeight = Display.getHeight(context) / 2;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width offered by the parent, not the display width, is used as the cap here.
    int deviceWidth = MeasureSpec.getSize(widthMeasureSpec);
    int finalWidth = this.resolvedWidth;
    int finalHeight = this.resolvedHeight;

    // When both sides overflow, the larger ratio wins and both are divided by it. For example,
    // 1000×1600 with width 800 and cap 1000 gives max(1.25, 1.6) = 1.6, which yields 625×1000.
    if (finalWidth > deviceWidth && finalHeight > maxHeight) {
      float scale = Math.max(
          (float)finalWidth / deviceWidth,
          (float)finalHeight / maxHeight
      );
      finalWidth = (int) (this.resolvedWidth / scale);
      finalHeight = (int) (this.resolvedHeight / scale);
    } else if (finalWidth > deviceWidth) {
      finalWidth = deviceWidth;
      finalHeight = finalHeight * deviceWidth / this.resolvedWidth;
    } else if (finalHeight > maxHeight) {
      finalWidth = this.resolvedWidth * maxHeight / this.resolvedHeight;
      finalHeight = maxHeight;
    }

    // EXACTLY specs force the parent to use these sizes, raised to the minimums where needed.
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(Math.max(finalWidth, minWidth), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(Math.max(finalHeight, minHeight), MeasureSpec.EXACTLY)
    );
  }

  @Override
  public void setAttachment(String chatId, File attachment, OnAttachmentContentActionListener listener) {
    // The base binding runs first, and like it, this needs a non-null attachment.
    super.setAttachment(chatId, attachment, listener);

    int deviceWidth = Display.getWidth(context);
    // Zero or negative dimensions are raised to 1, which keeps the division below from dividing by
    // zero.
    int width = Math.max(attachment.getWidth(), 1);
    int height = Math.max(attachment.getHeight(), 1);

    int finalWidth = Math.min(width, deviceWidth);
    // Height the image would have at full display width. For example, 2000×1000 on a 1080-wide
    // display gives 540, so the result is 1080×540. A 300×200 image keeps 300×200, because the
    // height is the smaller of 200 and 720.
    int finalHeight = Math.max(1, deviceWidth * height / width);

    this.resolvedWidth = finalWidth;
    this.resolvedHeight = Math.min(height, finalHeight);

    setImage(
        attachment.getThumbnailURL(new Point(this.resolvedWidth, this.resolvedHeight)),
        ImageView.ScaleType.FIT_CENTER
    );

    // Needed so that onMeasure runs again with the new resolved size.
    requestLayout();
  }
}
