/*
 * Builds a dialog from an optional title, an optional content view and a list of buttons, all
 * gathered through chained setters before the dialog is created. The type parameter E lets each
 * setter return the subclass type, so calls can chain. onCreate inflates the base layout, finds
 * its views and only then calls setDialogView, which places whatever was gathered. Because that
 * placement happens only in onCreate, titles, content or buttons set after the dialog has been
 * created are not shown.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked", "unused", "UnusedReturnValue"})
public abstract class BaseDialog<E extends BaseDialog<?>> extends Dialog {
    // View references found in onCreate; they stay null until then.
    private ChTextView textTitle;
    private ChFrameLayout layoutContent;
    private ChLinearLayout layoutButtonFrame;
    private Space spaceButtonMargin;

    // Gathered by the setters and read once by setDialogView.
    private String title;
    private View content;
    private final List<BezierButton> buttons = new ArrayList<>();

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    // A null title leaves the title view's visibility as the layout sets it, and a null content
    // adds nothing.
    private void setDialogView() {
        if (title != null) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        }
        if (content != null) {
            layoutContent.addView(content);
        }

        // The spacer appears only when something sits above the buttons, so a buttons-only dialog
        // gets no gap at the top.
        Views.setVisibility(spaceButtonMargin, title != null || content != null);

        // Three or more buttons, or buttons with nothing above them, stack vertically. Two buttons
        // under a title sit side by side.
        int orientation = buttons.size() > 2 || (title == null && content == null)
            ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        layoutButtonFrame.setOrientation(orientation);

        // Each button gets weight 1 along the frame's axis, with size 0 on that axis. For example,
        // two horizontal buttons each take half the width, and vertical buttons fill the width and
        // share the height.
        for (BezierButton button : buttons) {
            button.setLayoutParams(orientation == LinearLayout.VERTICAL
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layoutButtonFrame.addView(button);
        }
    }

    public E addButton(ButtonType type) {
        return addButton(type, null);
    }

    public E addButton(ButtonType type, View.OnClickListener listener) {
        return addButton(
            type,
            new ColorSpec.Semantic(R.color.ch_bg_black_lighter),
            new ColorSpec.Semantic(R.color.ch_txt_black_darkest),
            listener
        );
    }

    // CANCEL gets the cancel string, and every other type falls through to the confirm string.
    public E addButton(ButtonType type, ColorSpec backColor, ColorSpec contentColor, View.OnClickListener listener) {
        String text;
        switch (type) {
            case CANCEL:
                text = ResUtils.getString(getContext(), "ch.common_cancel");
                break;
            default:
                text = ResUtils.getString(getContext(), "ch.common_confirm");
                break;
        }
        return addButton(text, backColor, contentColor, listener);
    }

    public E addButton(String text, ColorSpec backColor, ColorSpec contentColor, View.OnClickListener listener) {
        BezierButton button = createButton(text, backColor, contentColor);
        // The listener runs first and the dialog is dismissed afterwards, so a null listener still
        // gives a button that closes the dialog.
        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }

            dismiss();
        });
        addButton(button);

        return (E) this;
    }

    // The button is stored as given, with no dismiss wrapper added. Unlike the other overloads,
    // this one returns void and so ends a chain.
    public void addButton(BezierButton button) {
        buttons.add(button);
    }

    public E allowBackpress(boolean cancelable) {
        setCancelable(cancelable);
        return (E) this;
    }

    public BezierButton createButton(String text, ColorSpec backColor, ColorSpec contentColor) {
        // The button frame is passed as parent without attaching the button to it. That field is
        // null until onCreate, and setDialogView replaces the layout params anyway.
        BezierButton button = (BezierButton) getLayoutInflater().inflate(R.layout.ch_dialog_button, layoutButtonFrame, false);
        button.setText(text);
        button.setBackColor(backColor);
        button.setContentColor(contentColor);

        return button;
    }

    @Initializer
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ch_dialog_base);

        textTitle = findViewById(R.id.ch_textDialogTitle);
        layoutContent = findViewById(R.id.ch_layoutDialogContent);
        layoutButtonFrame = findViewById(R.id.ch_layoutDialogButtonFrame);
        spaceButtonMargin = findViewById(R.id.ch_spaceDialogButtonMargin);

        // Runs after the findViewById calls, since setDialogView writes into those views.
        setDialogView();

        if (getWindow() != null) {
            // A transparent window background lets the layout's own background show, and the
            // dialog spans the screen width with its height following the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public final E setCanceledOnTouchOut(boolean canceledOnTouchOut) {
        setCanceledOnTouchOutside(canceledOnTouchOut);
        return (E) this;
    }

    public E setContent(View content) {
        this.content = content;
        return (E) this;
    }

    public E setTitle(String title) {
        this.title = title;
        return (E) this;
    }

}
