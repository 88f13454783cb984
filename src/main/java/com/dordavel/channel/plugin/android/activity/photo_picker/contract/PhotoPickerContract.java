/*
 * Declares both sides of the picker screen: the view shows loaded items, the selection count and a
 * limit popup, while the presenter starts loading and returns the selected items.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker.contract;

import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;

import java.util.ArrayList;

/**
 * The photo picker screen and its presenter.
 */
public interface PhotoPickerContract {
    interface View extends BaseView {
        void onSelectChange(int selectCount);

        void loadPhotoItems(ArrayList<FileItem> fileItems);

        void showLimitPopup();
    }

    interface Presenter extends BasePresenter {
        void fetchPhotoItems();

        ArrayList<FileItem> getSelectedItems();
    }
}
