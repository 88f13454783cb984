/*
 * Binds a file attachment to the shared thumbnail view and routes user actions to an attachment
 * action listener. Construction applies a rounded, one-pixel-wide border, and setAttachment stores
 * chat id, file and listener before configuring the view by file type. Videos get the play button
 * and a duration badge, and images get click and long-click handlers. A play tap builds a video
 * player for the stored attachment and appends it over the preview. clear drops the stored file,
 * listener and handlers so a recycled view cannot fire for its previous item.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.video_player.AttachmentVideoPlayerView;

import io.channel.plugin.android.model.color.ColorSpec;

import java.util.concurrent.TimeUnit;

public class AttachmentMediaThumbnailView extends MediaThumbnailView {
  private Context context;

  private String chatId;
  private File attachment = null;
  private OnAttachmentContentActionListener listener = null;

  public AttachmentMediaThumbnailView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public AttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AttachmentMediaThumbnailView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    setBorderRadius((float) ResUtils.getDimen(context, R.dimen.ch_chat_message_common_radius));
    setBorderWidth(Utils.dpToPx(context, 1F));
    setBorderColor(new ColorSpec.Semantic(R.color.ch_bdr_black_light));
  }

  @Override
  public void clear() {
    super.clear();

    // Nulling these fields also silences any handler still attached, because each handler checks
    // them when it fires.
    this.attachment = null;
    this.listener = null;

    setOnClickListener(null);
    setOnLongClickListener(null);
  }

  @Override
  public void onPlayClick() {
    // Without a bound attachment the tap does nothing, and the parent's hiding of the preview
    // layers is skipped too.
    if (this.attachment == null) return;

    super.onPlayClick();

    // The player gets the same chat id, file and listener that setAttachment stored.
    AttachmentVideoPlayerView videoPlayerView = new AttachmentVideoPlayerView(context).setUrl(
        this.chatId,
        this.attachment,
        this.listener,
        null);

    // The listener hears about the play action before the player is placed in the container.
    if (this.listener != null) this.listener.onAttachmentActionClick();

    appendVideoView(videoPlayerView);
  }

  /**
   * Fields are always overwritten, so rebinding a reused view replaces the previous file and
   * listener. A file that is neither video nor image gets no play button and no handlers.
   */
  public void setAttachment(String chatId, File attachment, OnAttachmentContentActionListener listener) {
    this.chatId = chatId;
    this.attachment = attachment;
    this.listener = listener;

    // The fields are stored before this check, but with no chat id or URL the view gets no play
    // button and no handlers. The attachment must be non-null.
    if (chatId == null || attachment.getUrl() == null) return;

    if (attachment.isVideo()) {
      activatePlayButton();
      // The duration is multiplied by 1000 to turn seconds into milliseconds, so 12.5 becomes
      // 12500.0 before it is formatted.
      activateDuration(attachment.getDuration() * TimeUnit.SECONDS.toMillis(1));
    } else if (attachment.isImage()) {
      // The handlers read the fields when they fire, not when they are created, so they follow
      // later rebinding or clearing.
      setOnClickListener(v -> {
        if ((this.listener != null) && (this.attachment != null)) {
          this.listener.onAttachmentClick(this.attachment);
        }
      });

      setOnLongClickListener(v -> {
        if ((this.listener != null) && (this.attachment != null)) {
          this.listener.onAttachmentLongClick();
        }
        // Returning false reports the long press as not consumed.
        return false;
      });
    }
  }
}
