/*
 * Builds a bottom sheet of icon buttons stacked vertically, with 6 dp of padding above and below.
 * Each addButton call creates a button at once and stores it. onCreate adds the stored buttons to
 * the content layout in the order they were added, so buttons added after creation are not shown.
 * Each button runs its listener and then dismisses the sheet if it is still showing.
 */
package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet;

import android.content.Context;
import android.os.Bundle;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.icon_button.IconButtonView;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener;

import io.channel.plugin.android.model.color.ColorSpec;

import java.util.ArrayList;

@SuppressWarnings("UnusedReturnValue")
public class IconButtonBottomSheetDialog extends BaseBottomSheetDialog {

    private ArrayList<IconButtonView> buttons = new ArrayList<>();

    public IconButtonBottomSheetDialog(@NonNull Context context) {
        super(context);

        // Assigned before onCreate, where the base class converts them to pixels. At a density of
        // 2, 6 dp becomes 12 px.
        paddingTop = 6;
        paddingBottom = 6;
    }

    private IconButtonView createButton(int iconResource, String text, ColorSpec backColor, ColorSpec contentColor, OnIconButtonClickListener listener) {
        IconButtonView button = new IconButtonView(getContext());

        button.setData(iconResource, text, backColor, contentColor);
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onButtonClick();
            }

            // A listener may already have closed the sheet, so dismiss runs only while it is
            // showing.
            if (isShowing()) {
                dismiss();
            }
        });

        return button;
    }

    private void setDialogView() {
        for (IconButtonView button : buttons) {
            // createButton never returns null, but getButtons exposes the live list, so entries
            // added by callers are checked.
            if (button != null) {
                addContentView(button);
            }
        }
    }

    /**
     * Uses fixed semantic colours for the background and content.
     */
    public IconButtonBottomSheetDialog addButton(int iconResource, String text, OnIconButtonClickListener listener) {
        buttons.add(createButton(
            iconResource,
            text,
            new ColorSpec.Semantic(R.color.ch_txt_black_darker),
            new ColorSpec.Semantic(R.color.ch_txt_black_darkest),
            listener
        ));

        return this;
    }

    public IconButtonBottomSheetDialog addButton(
        int iconResource,
        String text,
        ColorSpec backColor,
        ColorSpec contentColor,
        OnIconButtonClickListener listener)
    {
        buttons.add(createButton(iconResource, text, backColor, contentColor, listener));

        return this;
    }

    /**
     * Returns the list itself, not a copy, so caller changes made before onCreate affect which
     * buttons get added.
     */
    public ArrayList<IconButtonView> getButtons() {
        return buttons;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vertical stacks the buttons in the order they were added.
        setOrientation(LinearLayout.VERTICAL);
        setDialogView();
    }
}
