/*
 * Base view for media previews, built from stacked layers: a preview frame holding the thumbnail
 * image and a placeholder, a play button overlay, a duration badge and a container for video
 * players. Subclasses load a picture with setImage and may show the play button and duration. When
 * the play button is tapped, onPlayClick hides the preview layers, and the subclass adds a player
 * through appendVideoView, which accepts at most one. clear restores the starting state for reuse:
 * placeholder shown, image hidden, players cleared and removed, controls hidden. The click setters
 * are redirected to the inner layers, because those layers cover the root view.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.util.FormatUtils;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public abstract class MediaThumbnailView extends ChBorderLayout {
  private Context context;

  private ChFrameLayout viewPlayerController;
  private ChFrameLayout layoutMediaThumbnailPreview;
  private ChImageView imageMediaThumbnail;
  private ChFrameLayout layoutPlaceholder;
  private ChImageView imagePlaceholder;
  /**
   * Holds at most one video player; it is shown only once a player is appended.
   */
  private ChFrameLayout layoutMediaThumbnailVideos;
  private ChFrameLayout viewPlayerDuration;
  private ChTextView textPlayerDuration;

  public MediaThumbnailView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public MediaThumbnailView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MediaThumbnailView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(@NonNull Context context) {
    this.context = context;

    LayoutInflater.from(context).inflate(
        R.layout.ch_view_media_thumbnail,
        this
    );

    viewPlayerController = findViewById(R.id.ch_viewPlayerController);
    layoutMediaThumbnailPreview = findViewById(R.id.ch_layoutMediaThumbnailPreview);
    imageMediaThumbnail = findViewById(R.id.ch_imageMediaThumbnail);
    layoutPlaceholder = findViewById(R.id.ch_layoutPlaceholder);
    imagePlaceholder = findViewById(R.id.ch_imagePlaceholder);
    layoutMediaThumbnailVideos = findViewById(R.id.ch_layoutMediaThumbnailVideos);
    viewPlayerDuration = findViewById(R.id.ch_viewPlayerDuration);
    textPlayerDuration = findViewById(R.id.ch_textPlayerDuration);
    // Every tap on the play button goes through onPlayClick, so subclass overrides decide whether
    // playback starts.
    viewPlayerController.setOnClickListener(v -> onPlayClick());
  }

  public void activateDuration(Double duration) {
    // The Double is truncated to a long, so 12500.9 becomes 12500; a null duration is passed on as
    // null.
    String textDuration = FormatUtils.formatDuration(duration == null ? null : duration.longValue());

    // The badge is shown only when formatting produced text; otherwise it is hidden.
    if ((textDuration != null) && (viewPlayerDuration != null)) {
      viewPlayerDuration.setVisibility(View.VISIBLE);
      textPlayerDuration.setText(textDuration);
    } else if (viewPlayerDuration != null) {
      viewPlayerDuration.setVisibility(View.GONE);
    }
  }

  public void activatePlayButton() {
    viewPlayerController.setVisibility(VISIBLE);
  }

  /**
   * Returns the same player so callers can chain on it. The player is added only when the
   * container is empty and the player is non-null, so a second play tap leaves the first player in
   * place.
   */
  public <E extends AbsVideoPlayerView> E appendVideoView(E videoPlayerView) {
    if (layoutMediaThumbnailVideos == null) return videoPlayerView;
    if ((layoutMediaThumbnailVideos.getChildCount() != 0) || (videoPlayerView == null)) return videoPlayerView;

    layoutMediaThumbnailVideos.setVisibility(View.VISIBLE);
    layoutMediaThumbnailVideos.addView(videoPlayerView);

    return videoPlayerView;
  }

  public void clear() {
    if (layoutMediaThumbnailPreview != null) {
      layoutMediaThumbnailPreview.setVisibility(VISIBLE);
    }

    if (layoutPlaceholder != null) {
      layoutPlaceholder.setVisibility(VISIBLE);
    }

    if (imagePlaceholder != null) {
      // A zero-length animation to alpha 0 hides the placeholder icon at once; it fades back in
      // only on a failed load in the sized setImage.
      imagePlaceholder.animate().alpha(0F).setDuration(0L).start();
    }

    if (imageMediaThumbnail != null) {
      // INVISIBLE keeps the image's layout space while it has no picture.
      imageMediaThumbnail.setVisibility(View.INVISIBLE);
      // Cancels any pending load so that a late result cannot land on a reused view.
      GlideManager.with(context).clear(imageMediaThumbnail);
    }

    if (layoutMediaThumbnailVideos != null) {
      for (int i = 0; i < layoutMediaThumbnailVideos.getChildCount(); i++) {
        View child = layoutMediaThumbnailVideos.getChildAt(i);

        // Each player is cleared before removal so it can release what it holds.
        if (child instanceof AbsVideoPlayerView) {
          ((AbsVideoPlayerView) child).clear();
        }
      }
      layoutMediaThumbnailVideos.removeAllViews();
      layoutMediaThumbnailVideos.setVisibility(View.GONE);
    }

    if (viewPlayerController != null) {
      viewPlayerController.setVisibility(View.GONE);
    }

    if (viewPlayerDuration != null) {
      viewPlayerDuration.setVisibility(View.GONE);
    }
  }

  public void onPlayClick() {
    // The preview frame is made INVISIBLE rather than GONE so its space stays reserved under the
    // video container.
    layoutPlaceholder.setVisibility(View.GONE);
    layoutMediaThumbnailPreview.setVisibility(View.INVISIBLE);
    viewPlayerController.setVisibility(View.GONE);
    viewPlayerDuration.setVisibility(View.GONE);
  }

  public void setImage(String url) {
    setImage(url, ImageView.ScaleType.CENTER_CROP);
  }

  /**
   * Loads with center crop at the given pixel size. On success the placeholder layer is swapped
   * for the image; on failure the placeholder icon fades to full opacity over 200 ms.
   */
  public void setImage(String url, int width, int height) {
    try {
      GlideManager
          .with(context)
          .load(url)
          .centerCrop()
          .override(width, height)
          .cacheOrigin()
          .into(resource -> {
            layoutPlaceholder.setVisibility(View.GONE);
            imageMediaThumbnail.setVisibility(View.VISIBLE);
            imageMediaThumbnail.setImageDrawable(resource);
          }, () -> {
            imagePlaceholder.animate().alpha(1F).setDuration(200L).start();
          });
    } catch (java.lang.Exception ignored) {

    }
  }

  /**
   * Sets the scale type before loading. Only a success callback is given, so this path never
   * changes the placeholder icon's alpha.
   */
  public void setImage(String url, ImageView.ScaleType scaleType) {
    imageMediaThumbnail.setScaleType(scaleType);

    try {
      GlideManager
          .with(context)
          .load(url)
          .cacheOrigin()
          .into(resource -> {
            layoutPlaceholder.setVisibility(View.GONE);
            imageMediaThumbnail.setVisibility(View.VISIBLE);
            imageMediaThumbnail.setImageDrawable(resource);
          });
    } catch (java.lang.Exception ignored) {

    }
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    layoutMediaThumbnailPreview.setOnClickListener(listener);
    imageMediaThumbnail.setOnClickListener(listener);
    layoutPlaceholder.setOnClickListener(listener);
  }

  @Override
  public void setOnLongClickListener(OnLongClickListener listener) {
    viewPlayerController.setOnLongClickListener(listener);
    layoutMediaThumbnailPreview.setOnLongClickListener(listener);
    imageMediaThumbnail.setOnLongClickListener(listener);
    layoutPlaceholder.setOnLongClickListener(listener);
  }

  /**
   * Applies the same color to every layer that can show behind the media.
   */
  public void setThumbnailBackground(ColorSpec colorSpec) {
    if (layoutMediaThumbnailVideos != null) {
      layoutMediaThumbnailVideos.setBackgroundColor(colorSpec);
    }

    if (layoutMediaThumbnailPreview != null) {
      layoutMediaThumbnailPreview.setBackgroundColor(colorSpec);
    }

    if (layoutPlaceholder != null) {
      layoutPlaceholder.setBackgroundColor(colorSpec);
    }
  }
}
