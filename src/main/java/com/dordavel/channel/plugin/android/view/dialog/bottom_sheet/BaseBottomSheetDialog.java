/*
 * Holds content views in a layout inside a bottom sheet whose base binding is inflated when the
 * field initializes and installed by the constructor. Subclasses set paddingTop, paddingBottom and
 * initState before the sheet is created, and onCreate applies them. The class also acts as a
 * BinderController with its own binder collection. show(bci, action) displays the sheet and then
 * binds a DialogBinder for it through bci, and detaching from the window unbinds everything.
 */
package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.bind.BinderCollection;
import com.dordavel.channel.plugin.android.bind.BinderController;
import com.dordavel.channel.plugin.android.bind.BinderControllerInterface;
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomsheetBaseBinding;
import com.dordavel.channel.plugin.android.util.Utils;

import io.channel.plugin.android.bind.DialogBinder;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog implements BinderController {
    /**
     * Field initializers run after the super constructor returns, so getContext is already valid
     * here.
     */
    private final ChDialogBottomsheetBaseBinding baseViewBinding =
        ChDialogBottomsheetBaseBinding.inflate(LayoutInflater.from(getContext()));

    /**
     * Measured in dp and converted to pixels in onCreate, so changes after creation have no
     * effect.
     */
    public int paddingTop = 0;
    public int paddingBottom = 0;

    private final BinderCollection binderCollection = new BinderCollection();

    /**
     * Read in onCreate, where it sets the starting state and whether the sheet can be hidden.
     */
    public int initState = BottomSheetBehavior.STATE_EXPANDED;

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.ChannelBottomSheetDialogFragmentTheme);
        setContentView(baseViewBinding.getRoot());
    }

    public void addContentView(View view) {
        // Index -1 appends the view after the existing children.
        baseViewBinding.chLayoutDialogContent.addView(
            view, -1,
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ));
    }

    @Override
    public BinderCollection getBinderCollection() {
        return binderCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        getBehavior().setState(initState);
        // Only an expanded start makes the sheet hideable. For example, STATE_COLLAPSED gives a
        // sheet that cannot be swiped away.
        getBehavior().setHideable(initState == BottomSheetBehavior.STATE_EXPANDED);

        baseViewBinding.chLayoutDialogContent.setPadding(
            0, (int) Utils.dpToPx(getContext(), paddingTop), 0, (int) Utils.dpToPx(getContext(), paddingBottom));
    }

    @Override
    public void onDetachedFromWindow() {
        unbindAll();
    }

    public void setOrientation(int orientation) {
        baseViewBinding.chLayoutDialogContent.setOrientation(orientation);
    }

    public void show(BinderControllerInterface bci, BindAction action) {
        super.show();
        // Binding happens after show, so the binder is attached to a dialog that is already
        // displayed.
        bci.bind(new DialogBinder(this), action);
    }

}
