/*
 * Callback fired with the file item of a photo grid cell when that cell is tapped.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;

public interface OnPhotoClickListener {
    void onPhotoClick(FileItem item);
}
