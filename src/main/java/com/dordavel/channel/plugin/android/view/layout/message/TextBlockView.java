/*
 * Renders one text block as a prefix view followed by a message view, both inflated from one
 * layout. Callers chain setters that store style values, then call build, which applies those
 * values and the message text to both views. Text and link colors are also applied at once by
 * their own setters. clear resets every stored value and empties both views, so the instance can
 * be styled and built again.
 */
package com.dordavel.channel.plugin.android.view.layout.message;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;
import com.dordavel.channel.plugin.android.view.textview.EllipsizeTextView;
import com.dordavel.channel.plugin.android.view.textview.LinkMovementMethodOverride;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChFrameLayout;

public class TextBlockView extends ChFrameLayout implements BlockView {

    /**
     * Size in pixels; 0 means build leaves both views at their current size.
     */
    private int textSize;
    /**
     * 0 means build leaves the message view's line limit untouched.
     */
    private int maxLines;
    private float textLineSpacingExtra;
    private ColorSpec textColor;
    private ColorSpec textLinkColor;
    private String prefix;

    private boolean isPlainText = false;

    private ChTextView textPrefix;
    private EllipsizeTextView textMessage;

    public TextBlockView(@NonNull Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_block_text, this);
        textPrefix = inflate.findViewById(R.id.ch_textBlockPrefix);
        textMessage = inflate.findViewById(R.id.ch_textBlock);
        // Link taps are handled by a touch listener on the message view, not by a movement method.
        textMessage.setOnTouchListener(new LinkMovementMethodOverride());
    }

    public TextBlockView build(CharSequence message) {
        if (prefix != null) {
            textPrefix.setText(prefix);
        }

        // A null message empties the view instead of failing on toString.
        if (message == null) {
            textMessage.setText("");
        } else {
            // Plain mode passes toString, so any spans on the message are dropped.
            textMessage.setText(isPlainText ? message.toString() : message);
            textMessage.append(" ");
        }

        if (textSize != 0) {
            textPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (maxLines != 0) {
            textMessage.setMaxLines(maxLines);
        }

        // A multiplier of 1 keeps the normal line height, so only the extra pixels are added.
        textPrefix.setLineSpacing(textLineSpacingExtra, 1);
        textMessage.setLineSpacing(textLineSpacingExtra, 1);

        // Build reapplies colors because the setters may have run before a clear or before a new
        // build.
        if (textColor != null) {
            textPrefix.setTextColor(textColor);
            textMessage.setTextColor(textColor);
        }

        if (textLinkColor != null) {
            textMessage.setLinkTextColor(textLinkColor);
        }

        return this;
    }

    @Override
    public void clear() {
        // Every stored value returns to its default, so the next build does not carry over the
        // previous block's styling.
        textSize = 0;
        textLineSpacingExtra = 0;
        textColor = null;
        textLinkColor = null;
        maxLines = 0;
        prefix = null;
        isPlainText = false;
        textPrefix.setText("");
        textMessage.setText("");
    }

    public boolean hasEllipsizeText() {
        return this.textMessage.hasEllipsizeText();
    }

    public TextBlockView setLineSpacingExtra(float lineSpacingExtra) {
        // Converting with COMPLEX_UNIT_PX returns the value unchanged, so the argument is stored
        // as pixels; for example, 2 stays 2.0.
        this.textLineSpacingExtra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineSpacingExtra, getResources().getDisplayMetrics());
        return this;
    }

    public TextBlockView setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public TextBlockView setPlainText(boolean isPlainText) {
        this.isPlainText = isPlainText;
        return this;
    }

    public TextBlockView setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    /**
     * Stores the color for build and also recolors both views at once; null is stored but changes
     * no view.
     */
    public TextBlockView setTextColor(ColorSpec textColor) {
        this.textColor = textColor;

        if (textColor != null) {
            textPrefix.setTextColor(textColor);
            textMessage.setTextColor(textColor);
        }
        return this;
    }

    public TextBlockView setTextLinkColor(ColorSpec textLinkColor) {
        this.textLinkColor = textLinkColor;

        if (textLinkColor != null) {
            textMessage.setLinkTextColor(textLinkColor);
        }
        return this;
    }

    public TextBlockView setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }
}
