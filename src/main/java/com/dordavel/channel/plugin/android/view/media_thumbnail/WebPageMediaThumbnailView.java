/*
 * Previews a web page by showing its preview image with no border radius or border width. When the
 * publisher is "YouTube", the play button appears. A tap on it, once the page has an id and a URL,
 * hides the preview and adds a YouTube player. That player receives the message id, the page id
 * and a video id taken from the page URL.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.video_player.YouTubeVideoPlayerView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.util.UrlUtils;

public class WebPageMediaThumbnailView extends MediaThumbnailView {
  private Context context;

  private String messageId;
  private WebPage webPage;

  public WebPageMediaThumbnailView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public WebPageMediaThumbnailView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public WebPageMediaThumbnailView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(Context context) {
    this.context = context;

    setBorderColor(new ColorSpec.Semantic(R.color.ch_grey300));
    // dpToPx of 0 is 0, so the corners are square.
    setBorderRadius(Utils.dpToPx(context, 0F));
    setBorderWidth(0F);
  }

  @Override
  public void onPlayClick() {
    // A page without an id or URL ignores the tap, and the preview stays visible.
    if ((this.webPage == null)
        || (this.webPage.getId() == null)
        || (this.webPage.getUrl() == null)) {
      return;
    }

    super.onPlayClick();

    String videoId = UrlUtils.getYouTubeVideoId(this.webPage.getUrl());
    // A player is built only when both the publisher matches and a video id can be read from the
    // URL.
    if (("YouTube".equals(this.webPage.getPublisher())) && (videoId != null)) {
      YouTubeVideoPlayerView videoPlayerView = new YouTubeVideoPlayerView(context);

      // appendVideoView returns the same player, which lets setVideoId chain on it.
      appendVideoView(videoPlayerView).setVideoId(this.messageId, this.webPage.getId(), videoId);
    }
  }

  /**
   * webPage must be non-null; its preview URL is loaded with the default center crop.
   */
  public void setWebPage(String messageId, WebPage webPage) {
    this.messageId = messageId;
    this.webPage = webPage;

    setImage(webPage.getPreviewUrl());

    if ("YouTube".equals(webPage.getPublisher())) {
      activatePlayButton();
    }
  }

}
