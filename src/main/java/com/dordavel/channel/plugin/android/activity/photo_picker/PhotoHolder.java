/*
 * A grid cell holder for the photo picker. The constructor sizes the cell as a square and styles
 * the selection checkbox. setValue binds one file item: it sets the padding for the cell's
 * position, the checked state and an optional duration label, then loads the image by URI. A tap
 * on the cell layout reports the bound item to the listener, and the adapter decides whether
 * selection changes.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.databinding.ChPluginItemPhotoPickerBinding;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.etc.MarginBox;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;
import com.dordavel.channel.plugin.android.util.FormatUtils;
import com.dordavel.channel.plugin.android.viewbinding.JavaBaseViewHolder;

import io.channel.plugin.android.model.color.ColorSpec;

class PhotoHolder extends JavaBaseViewHolder<ChPluginItemPhotoPickerBinding> implements View.OnClickListener {
    private int itemMargin;
    private FileItem fileItem;
    private OnPhotoClickListener listener;

    @Override
    public void onClick(View view) {
        // Only the cell layout id is acted on; taps from any other view are ignored here.
        if (view.getId() == R.id.ch_layoutPhotoPicker) {
            checkboxClicked();
        }
    }

    public PhotoHolder(ChPluginItemPhotoPickerBinding binding, int itemSize, int itemMargin, OnPhotoClickListener listener) {
        super(binding);
        this.itemMargin = itemMargin;
        this.listener = listener;

        binding.chLayoutPhotoPicker.setOnClickListener(this);
        binding.chCheckboxPhotoPicker.setOnClickListener(this);
        binding.chCheckboxPhotoPicker.setVisibility(View.VISIBLE);
        // The checkbox only shows the state the adapter passes into setValue.
        binding.chCheckboxPhotoPicker.setClickable(false);
        binding.chCheckboxPhotoPicker.setCheckedColor(ColorSpec.BLACK);
        binding.chCheckboxPhotoPicker.setTickColor(ColorSpec.WHITE);

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Width and height both take itemSize, so each cell is a square of one column's width.
        lp.width = itemSize;
        lp.height = itemSize;

        itemView.setLayoutParams(lp);
    }

    private void checkboxClicked() {
        // Taps before the first setValue, or with no listener, do nothing.
        if(fileItem != null && listener != null) {
            listener.onPhotoClick(fileItem);
        }
    }

    /**
     * Padding for a cell: every side gets itemMargin horizontally and double it at the bottom, and
     * positions 0 to 2 also get a doubled top. With itemMargin 6, position 1 gets 6, 12, 6, 12 and
     * position 4 gets 6, 0, 6, 12.
     */
    private MarginBox getMargin(int index) {
        int leftHorizontal, rightHorizontal;
        int topVertical, bottomVertical;

        leftHorizontal = itemMargin;
        rightHorizontal = itemMargin;
        topVertical = 0;

        if (index < 3) { //top line
            topVertical = itemMargin * 2;
        }

        bottomVertical = itemMargin * 2; // bottom - all

        return new MarginBox(leftHorizontal, topVertical, rightHorizontal, bottomVertical);
    }

    public void setValue(FileItem item, int position, boolean selected) {
        this.fileItem = item;

        MarginBox marginBox = getMargin(position);
        binding.chLayoutPhotoPicker.setPadding(marginBox.getLeft(), marginBox.getTop(), marginBox.getRight(), marginBox.getBottom());

        binding.chCheckboxPhotoPicker.setChecked(selected);

        // A null result hides the label; otherwise it is shown with the text, so recycled cells
        // never keep a stale duration.
        String formattedDuration = FormatUtils.formatDuration(item.getDuration());

        if (formattedDuration == null) {
            binding.chTextPhotoPickerItemDuration.setVisibility(View.GONE);
        } else {
            binding.chTextPhotoPickerItemDuration.setVisibility(View.VISIBLE);
            binding.chTextPhotoPickerItemDuration.setText(formattedDuration);
        }

        GlideManager<Drawable> manager = GlideManager.with(itemView.getContext())
                .load(item.getUri())
                .cacheResult();
        // The same placeholder covers both loading and failure.
        manager.placeholder(R.drawable.ch_plugin_image_placeholder)
                .error(R.drawable.ch_plugin_image_placeholder)
                .into(binding.chImagePhotoPicker);
    }
}
