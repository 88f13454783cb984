package com.dordavel.channel.plugin.android.view.integrations.instagram;

import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;

/**
 * It will be called when clicking a instagram thumbnail
 */
public interface OnInstagramThumbnailClickListener {
    /**
     * index is the clicked thumbnail's position among the dock's children.
     */
    void onDataClick(InstagramData data, int index);
}
