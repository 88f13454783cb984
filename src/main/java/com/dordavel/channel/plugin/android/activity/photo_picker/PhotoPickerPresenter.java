/*
 * The presenter connects the grid's taps to the screen and fills the grid from PhotoRepository. In
 * init, each tap is passed to the adapter model to toggle, and the screen gets the new selection
 * count after every tap, whether or not it was refused. fetchPhotoItems gives the loaded list to
 * both the adapter model and the screen, and binds the load to this presenter. A load error shows
 * an empty list instead.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import android.content.Context;

import com.dordavel.channel.plugin.android.activity.photo_picker.contract.PhotoPickerAdapterContract;
import com.dordavel.channel.plugin.android.activity.photo_picker.contract.PhotoPickerContract;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;
import com.dordavel.channel.plugin.android.model.source.photopicker.PhotoDataSource;
import com.dordavel.channel.plugin.android.model.source.photopicker.PhotoRepository;
import com.dordavel.rx.Subscriber;

import java.util.ArrayList;

/**
 * Loads the device's images and videos into the grid and keeps the screen told of the selection.
 */
class PhotoPickerPresenter extends AbstractPresenter<PhotoPickerContract.View> implements PhotoPickerContract.Presenter {
    private final Context context;
    private final PhotoPickerAdapterContract.Model adapterModel;
    private final PhotoPickerAdapterContract.View adapterView;
    private final PhotoRepository photoRepository = new PhotoRepository(new PhotoDataSource());

    PhotoPickerPresenter(
            Context context,
            PhotoPickerContract.View view,
            PhotoPickerAdapterContract.Model adapterModel,
            PhotoPickerAdapterContract.View adapterView
    ) {
        super(view);
        this.context = context;
        this.adapterModel = adapterModel;
        this.adapterView = adapterView;
    }

    /**
     * A tap toggles the item; one refused at the limit shows the limit popup.
     */
    @Override
    public void init() {
        adapterView.setOnPhotoClickListener(item -> {
            if (!adapterModel.onPhotoItemClick(item)) {
                view.showLimitPopup();
            }
            // The count is sent even after a refused tap, so the number shown follows the model's
            // selection at all times.
            view.onSelectChange(adapterModel.getSelectedItems().size());
        });
    }

    @Override
    public void fetchPhotoItems() {
        photoRepository.getPhotoItems(context, new Subscriber<ArrayList<FileItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An unreadable media store shows the empty layout.
                view.loadPhotoItems(new ArrayList<>());
            }

            @Override
            public void onNext(ArrayList<FileItem> items) {
                // The adapter model takes the list before the screen is told, so anything the
                // screen reads back from the adapter already sees the new items.
                adapterModel.setPhotoItems(items);
                view.loadPhotoItems(items);
            }
        }).bind(this);
    }

    @Override
    public ArrayList<FileItem> getSelectedItems() {
        // The result comes straight from the adapter model, so it reflects every tap so far; the
        // presenter makes no copy.
        return adapterModel.getSelectedItems();
    }
}
