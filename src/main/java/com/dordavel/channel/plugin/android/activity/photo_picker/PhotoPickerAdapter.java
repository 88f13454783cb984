/*
 * The grid adapter for the photo picker, which also keeps the current selection. Cell size comes
 * from the screen width split by the column count, and cell spacing is 2 dp. Each holder is given
 * the click listener when it is created. onPhotoItemClick toggles an item in or out of the
 * selection list by id and refuses additions past the limit. Only the affected row is redrawn
 * after a toggle. Bound cells read their checked state from the same list.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.activity.photo_picker.contract.PhotoPickerAdapterContract;
import com.dordavel.channel.plugin.android.databinding.ChPluginItemPhotoPickerBinding;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.util.draw.Display;

import java.util.ArrayList;

class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoHolder> implements PhotoPickerAdapterContract.Model, PhotoPickerAdapterContract.View {
    private Context context;
    private int itemSize;
    private int itemMargin;

    private ArrayList<FileItem> fileItems;
    private ArrayList<FileItem> selectedItems;
    private OnPhotoClickListener listener;

    public PhotoPickerAdapter(Context context) {
        this.context = context;
        this.fileItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        // Integer division; for example, a 1080 px wide display with three columns gives 360 px
        // cells, and any remainder pixels are dropped.
        this.itemSize = Display.getWidth(context) / Const.COLUMNS_PHOTO_PICKER;
        this.itemMargin = (int) Utils.dpToPx(context, 2.0F);
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is captured per holder here, so it must be set before holders are created;
        // older holders keep the value they were given.
        return new PhotoHolder(ChPluginItemPhotoPickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), itemSize, itemMargin, listener);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        FileItem photoItem = fileItems.get(position);
        // Checked state is recomputed from the selection list on every bind, so recycled cells
        // show the right state.
        holder.setValue(photoItem, position, isExists(photoItem));
    }

    @Override
    public int getItemCount() {
        return fileItems.size();
    }

    @Override
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPhotoItems(ArrayList<FileItem> items) {
        // The list reference is taken over as given, and a full refresh follows because any row
        // may have changed.
        this.fileItems = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean onPhotoItemClick(FileItem item) {
        Uri path = item.getUri();
        int index = getSelectedIndex(item);

        if(path != null) {
            if (index < 0) {
                if(selectedItems.size() >= Const.PHOTO_SELECT_LIMIT) {
                    return false;
                }
                // Appending keeps the selection in tap order, which is the order returned later.
                selectedItems.add(item);
            } else {
                selectedItems.remove(index);
            }

            updatePhotoItem(item);
        }
        return true;
    }

    private boolean isExists(FileItem item)  {
        return getSelectedIndex(item) >= 0;
    }

    @Override
    public ArrayList<FileItem> getSelectedItems() {
        // Returns the live list, not a copy.
        return selectedItems;
    }

    /**
     * Matches by id with a linear scan, so a different object with the same id counts as selected;
     * returns -1 when absent.
     */
    private int getSelectedIndex(FileItem item) {
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getId() == item.getId()){
                return i;
            }
        }

        return -1;
    }

    /**
     * Notifies only the first row whose id matches; if the item is not in the current list,
     * nothing is redrawn.
     */
    private void updatePhotoItem(FileItem item) {
        for (int i = 0; i < fileItems.size(); i++) {
            if (fileItems.get(i).getId() == item.getId()) {
                notifyItemChanged(i);
                break;
            }
        }
    }
}
