/*
 * Shows one Instagram media item on a dark grey background: a video item gets an
 * InstagramVideoView appended and kept, and an image item is loaded to fit inside the view. Volume
 * and activation calls go only to the kept video view, so for image items they do nothing.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramMediaEntity;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView;
import com.dordavel.channel.plugin.android.view.video_player.InstagramVideoView;

import io.channel.plugin.android.model.color.ColorSpec;

/**
 * Photo/video view on Instagram media details.
 */
public class InstagramMediaView extends MediaThumbnailView {

    private Context context;
    private InstagramVideoView videoView;

    public InstagramMediaView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InstagramMediaView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InstagramMediaView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        this.context = context;
        // Semantic colour resource used as the background behind images and video.
        final ColorSpec.Semantic semantic = new ColorSpec.Semantic(R.color.ch_grey900);
        setThumbnailBackground(semantic);
    }

    public void setData(InstagramMediaEntity data, boolean isVolumeOn) {
        // A video URL takes priority, so an item with both shows only the video.
        if (data.getVideoUrl() != null) {
            // The parent's play-click handling runs before the player view is appended.
            super.onPlayClick();
            // The player starts with the volume state passed in, so a newly built page matches the
            // current mute toggle.
            videoView = appendVideoView(new InstagramVideoView(context).setData(data.getId(), data.getVideoUrl(), isVolumeOn));
        } else if (data.getImageUrl() != null) {
            setImage(data.getImageUrl(), ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void changeVideoVolumeState(boolean isVolume) {
        if (videoView != null) {
            videoView.applyVolumeButton(isVolume);
        }
    }

    public void onActive() {
        if (videoView != null) {
            videoView.onActive();
        }
    }

    public void onDeactive() {
        if (videoView != null) {
            videoView.onDeactivate();
        }
    }
}
