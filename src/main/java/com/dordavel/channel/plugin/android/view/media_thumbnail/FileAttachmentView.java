/*
 * Shows a compact file row with a type icon, the file name and a line giving size and extension.
 * Inflation and both handlers are set up once in construction, and setAttachment only swaps the
 * stored file and listener and refreshes the content. A click passes the stored file to the
 * listener's onAttachmentClick. A long press is delegated to a separately held long-click listener
 * and reports false when none is set. clear cancels the icon image load through GlideManager.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnAttachmentContentActionListener;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.AssetUtils;
import com.dordavel.channel.plugin.android.util.FormatUtils;
import com.dordavel.channel.plugin.android.util.io.FilenameUtils;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.com.annimon.stream.Optional;

import io.channel.plugin.android.view.base.ChImageView;

public class FileAttachmentView extends ChBorderLayout {
  private Context context;

  private ChImageView iconFileAttachment;
  private ChTextView textFileAttachmentName;
  private ChTextView textFileAttachmentInfo;

  private OnLongClickListener longClickListener;
  private OnAttachmentContentActionListener listener;
  private File attachment;

  public FileAttachmentView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public FileAttachmentView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FileAttachmentView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;

    LayoutInflater.from(context).inflate(
        R.layout.ch_holder_item_file_attachment,
        this
    );

    iconFileAttachment = findViewById(R.id.ch_iconFileAttachment);
    textFileAttachmentName = findViewById(R.id.ch_textFileAttachmentName);
    textFileAttachmentInfo = findViewById(R.id.ch_textFileAttachmentInfo);

    // Installed once; it reads the listener and file at click time, so a click before
    // setAttachment does nothing.
    setOnClickListener(v -> {
      if ((this.listener != null) && (this.attachment != null)) {
        this.listener.onAttachmentClick(this.attachment);
      }
    });
    // Delegates to the held listener and returns its consumed flag, or false when that field is
    // null.
    setOnLongClickListener(v -> {
      if (this.longClickListener != null) {
        return this.longClickListener.onLongClick(v);
      }
      return false;
    });
  }

  /**
   * Only the icon load is cleared; the name, info text and stored file keep their last values.
   */
  public void clear() {
    GlideManager
        .with(context)
        .clear(iconFileAttachment);
  }

  /**
   * The attachment must be non-null, since its name is read at once.
   */
  public void setAttachment(File attachment, OnAttachmentContentActionListener listener) {
    this.attachment = attachment;
    this.listener = listener;

    GlideManager
        .with(context)
        .load(AssetUtils.getIconUrl(context, FilenameUtils.getExtension(attachment.getName())))
        .centerCrop()
        .cacheOrigin()
        .into(iconFileAttachment);

    textFileAttachmentName.setText(attachment.getName());

    String size = FormatUtils.formatFileSize(attachment.getSize());
    // A missing extension yields an empty suffix; otherwise it is lowercased and prefixed with a
    // bullet, so "PDF" becomes " • pdf".
    String extension = Optional
        .ofNullable(attachment.getExtension())
        .map(String::toLowerCase)
        .map(ext -> String.format(" \u2022 %s", ext))
        .orElse("");
    // Size text followed by the suffix, for example S + " • pdf", or just S when there is no
    // extension.
    textFileAttachmentInfo.setText(String.format("%s%s", size, extension));
  }
}
