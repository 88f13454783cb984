/*
 * Requests a square thumbnail after the base binding. The side is the smallest of half the display
 * width, the image width and the image height.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.CalculationUtils;
import com.dordavel.channel.plugin.android.util.draw.Display;

public class SquareAttachmentMediaThumbnailView extends AttachmentMediaThumbnailView {
  private Context context;

  public SquareAttachmentMediaThumbnailView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public SquareAttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SquareAttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
  }

  @Override
  public void setAttachment(String chatId, File attachment, OnAttachmentContentActionListener listener) {
    super.setAttachment(chatId, attachment, listener);

    int deviceWidth = Display.getWidth(context);
    // Raising the values to 1 keeps the side positive when the file reports zero or negative
    // dimensions.
    int width = Math.max(attachment.getWidth(), 1);
    int height = Math.max(attachment.getHeight(), 1);

    // For example, a 1080-wide display and a 2000×300 image give min(540, 2000, 300) = 300.
    int size = CalculationUtils.min(deviceWidth / 2, width, height);

    // The one-argument setImage uses CENTER_CROP, so the square image fills the view by cropping.
    setImage(attachment.getThumbnailURL(new Point(size, size)));
  }
}
