/*
 * A screen for picking images from device storage and returning them to the caller. onCreate
 * builds the navigation bar with a disabled DONE button, then creates one adapter that serves as
 * both of the presenter's adapter roles. It attaches that adapter to a grid and requests read
 * storage permission. Once granted, and on versions below Q after write permission too, the
 * presenter is asked to fetch the items. The presenter reports back through loadPhotoItems, which
 * toggles the empty layout, and through onSelectChange, which enables DONE. DONE returns the
 * selection as a result; back returns a cancel.
 */
package com.dordavel.channel.plugin.android.activity.photo_picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.photo_picker.contract.PhotoPickerContract;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.rxpermission.RxPermissions;

import io.channel.plugin.android.view.base.ChLinearLayout;
import io.channel.plugin.android.view.recyclerview.ChRecyclerView;

import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity implements PhotoPickerContract.View {
    private PhotoPickerContract.Presenter presenter;
    private RxPermissions rxPermissions;
    private ChRecyclerView recyclerView;
    private ChLinearLayout emptyLayout;

    @Override
    public void onButtonClick(GlobalNavigation.Button button) {
        super.onButtonClick(button);
        switch (button) {
            case DONE:
                // Passes the adapter's current selection, in the order items were picked.
                returnPhotoItems(presenter.getSelectedItems());
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelectChange(int selectCount) {
        // DONE is shown only with at least one selection; at zero it stays visible but disabled.
        getNavigation().setButtonState(GlobalNavigation.Button.DONE, selectCount > 0 ? GlobalNavigation.ButtonState.VISIBLE : GlobalNavigation.ButtonState.DISABLED);
    }

    @Override
    @Initializer
    public boolean onCreate() {
        init(R.layout.ch_plugin_activity_photo_picker);
        initNavigation()
                .activateBackpress()
                .addButton(GlobalNavigation.Button.DONE, GlobalNavigation.ButtonState.DISABLED)
                .setTitleKey("ch.photo.all_images");

        rxPermissions = new RxPermissions(this);
        recyclerView = findViewById(R.id.ch_recyclerViewPhotoPicker);

        PhotoPickerAdapter adapter = new PhotoPickerAdapter(this);
        // The activity and the adapter are each passed twice, so the adapter fills both its model
        // and view contract roles.
        presenter = new PhotoPickerPresenter(this, this, adapter, adapter);
        bindPresenter(presenter);

        emptyLayout = findViewById(R.id.ch_layoutPhotoPickerEmpty);
        // The column count here must match the one the adapter divides the screen width by, or
        // cells will not fill the row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Const.COLUMNS_PHOTO_PICKER));
        recyclerView.setAdapter(adapter);
        // Without an animator, notifyItemChanged on a selection toggle redraws the cell without a
        // fade.
        recyclerView.setItemAnimator(null);

        // If read permission is denied, the empty layout is shown and nothing is fetched.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if(granted) {
                fetchPhotoItems();
            } else {
                setEmptyLayoutVisibility(true);
                showDeniedToast();
            }
        });

        return true;
    }

    private void fetchPhotoItems() {
        // From Q on only read permission is requested; below Q write permission is also required,
        // and denying it shows a toast but leaves the empty layout hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fetchPhotoItemsPermissionAccepted();
        } else {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if(granted) {
                    fetchPhotoItemsPermissionAccepted();
                } else {
                    showDeniedToast();
                }
            });
        }

    }

    private void fetchPhotoItemsPermissionAccepted() {
        // Guards against a permission callback arriving before the presenter exists.
        if(presenter != null) {
            presenter.fetchPhotoItems();
        }
    }

    @Override
    public void loadPhotoItems(ArrayList<FileItem> fileItems) {
        // An empty list shows the empty layout and hides the grid; a non-empty one does the
        // reverse.
        setEmptyLayoutVisibility(fileItems.isEmpty());
    }

    @Override
    public void showLimitPopup() {
        Toast.makeText(this, ResUtils.getString(this,"ch.photo.limit_alert"), Toast.LENGTH_LONG).show();
    }

    private void returnPhotoItems(ArrayList<FileItem> items) {
        Intent intent = new Intent();
        // A fresh copy is put in the result, so the caller's list does not share the adapter's
        // selection list.
        intent.putParcelableArrayListExtra(Const.PHOTO_INTENT_KEY, new ArrayList<>(items));
        setResult(Const.RESULT_PHOTO, intent);

        finish();
    }

    private void setEmptyLayoutVisibility(boolean visible) {
        emptyLayout.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        recyclerView.setVisibility(visible ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    private void showDeniedToast() {
        Toast.makeText(this, ResUtils.getString(this,"ch.permission.denied"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Sets a cancel result before the default back handling finishes the activity, so the
        // caller can tell back apart from DONE.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
