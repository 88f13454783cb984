/*
 * Builds one dock thumbnail for an Instagram post from an inflated layout, choosing the image URL
 * and overlay icon by media type, and reports clicks with the thumbnail's index among its parent's
 * children. That index lines up with the dock child index used to draw the selection border, which
 * setBorder shows or hides.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;
import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

/**
 * Instagram media item preview
 */
public class InstagramPreviewItemView extends ChFrameLayout {

    private ChImageView borderView;

    public InstagramPreviewItemView(@NonNull Context context, InstagramData data, OnInstagramThumbnailClickListener listener) {
        super(context);
        init(context, data, listener);
    }

    @Initializer
    private void init(Context context, InstagramData data, OnInstagramThumbnailClickListener listener) {
        LayoutInflater.from(context).inflate(R.layout.ch_view_integration_instagram_preview_item, this);

        borderView = findViewById(R.id.ch_imageInstagramPreviewBorder);

        ChImageView imageView  = findViewById(R.id.ch_imageInstagramPreviewItem);
        View iconMultiple = findViewById(R.id.ch_iconInstagramAlbum);
        View iconVideo = findViewById(R.id.ch_iconInstagramVideo);

        // Images and albums show the media URL, videos their thumbnail URL; albums and videos also
        // reveal an icon. Any other type loads no image and leaves both icons as the layout sets
        // them.
        switch (data.getMediaType()) {
            case "IMAGE":
                setImage(imageView, data.getMediaUrl());
                break;
            case "CAROUSEL_ALBUM":
                setImage(imageView, data.getMediaUrl());
                iconMultiple.setVisibility(View.VISIBLE);
                break;
            case "VIDEO":
                setImage(imageView, data.getThumbnailUrl());
                iconVideo.setVisibility(View.VISIBLE);
                break;
        }

        // The index is looked up at click time, so it follows the view's current place in its
        // parent; the parent must be a ViewGroup.
        setOnClickListener(view -> listener.onDataClick(data, ((ViewGroup)view.getParent()).indexOfChild(view)));
    }

    private void setImage(ChImageView imageView, String url) {
        // A null URL leaves the image view without a load.
        if (url != null) {
            GlideManager.with(getContext())
                .load(url)
                .centerCrop()
                .into(imageView);
        }
    }

    public void setBorder(boolean flag) {
        if (borderView != null) {
            borderView.setVisibility(flag ? VISIBLE : GONE);
        }
    }
}
