package com.dordavel.channel.plugin.android.activity.photo_picker.contract;

import com.dordavel.channel.plugin.android.activity.photo_picker.OnPhotoClickListener;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;

import java.util.ArrayList;

/**
 * The photo grid: its items and selection (Model), and its tap listener (View).
 */
public interface PhotoPickerAdapterContract {
    interface Model {
        void setPhotoItems(ArrayList<FileItem> items);

        /**
         * Toggles the item's selection; false when it can't be selected (limit reached).
         */
        boolean onPhotoItemClick(FileItem item);

        ArrayList<FileItem> getSelectedItems();
    }

    interface View {
        void setOnPhotoClickListener(OnPhotoClickListener listener);
    }
}
