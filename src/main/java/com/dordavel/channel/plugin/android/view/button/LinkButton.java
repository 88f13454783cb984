/*
 * Inflates a link button layout into this frame layout, keeps its bordered container and text
 * view, and forwards styling calls to them. Every setter checks the child view for null first, so
 * a call that finds no view does nothing. Subclasses supply setDefaultTheme, which init runs right
 * after inflation and which both color setters fall back to when given LinkButtonColor.Unknown.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChFrameLayout;

public abstract class LinkButton extends ChFrameLayout {

    private ChBorderLayout layoutLinkButton;
    private ChTextView textLinkButton;

    public LinkButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LinkButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        // With a non-null root and attachToRoot true, inflate returns this view itself, so the
        // lookups below search the newly attached children.
        View view = LayoutInflater.from(context).inflate(R.layout.ch_view_link_button, this, true);

        layoutLinkButton = view.findViewById(R.id.ch_layoutLinkButton);
        textLinkButton = view.findViewById(R.id.ch_textLinkButton);

        // This runs inside the LinkButton constructor, before any subclass field initializers or
        // constructor body, so a subclass implementation cannot rely on its own fields yet.
        this.setDefaultTheme();
    }

    public void setText(String text) {
        if (textLinkButton != null) {
            textLinkButton.setText(text);
        }
    }

    public void setBackColor(@NonNull ColorSpec colorSpec) {
        if (layoutLinkButton != null) {
            layoutLinkButton.setBackColor(colorSpec);
        }
    }

    /**
     * Besides giving the container the state list, this clears the text view's own background,
     * leaving the container's colors as the only background behind the text.
     */
    public void setBackColorStateList(ColorStateList colorStateList) {
        if (layoutLinkButton != null) {
            layoutLinkButton.setBackColorStateList(colorStateList);
        }

        if (textLinkButton != null) {
            textLinkButton.setBackground(null);
        }
    }

    public void setBorderColor(@NonNull ColorSpec colorSpec) {
        if (layoutLinkButton != null) {
            layoutLinkButton.setBorderColor(colorSpec);
        }
    }

    public void setBorderRadius(float borderRadius) {
        if (layoutLinkButton != null) {
            layoutLinkButton.setBorderRadius(borderRadius);
        }
    }

    public void setTextColor(@NonNull ColorSpec textColor) {
        if (textLinkButton != null) {
            textLinkButton.setTextColor(textColor);
        }
    }

    /**
     * Each argument goes through Utils.dpToPx with this view's context and is cast to int, which
     * drops any fraction; the horizontal value is applied to left and right, the vertical value to
     * top and bottom.
     */
    public void setTextPadding(int paddingHorizontal, int paddingVertical) {
        if (textLinkButton != null) {
            int px = (int) Utils.dpToPx(getContext(), paddingHorizontal);
            int py = (int) Utils.dpToPx(getContext(), paddingVertical);

            textLinkButton.setPadding(px, py, px, py);
        }
    }

    /**
     * A known color changes only the text color and leaves the background and border as they are,
     * while Unknown reapplies the whole default theme.
     */
    public void setMessageButtonColor(LinkButtonColor linkButtonColor) {
        if (linkButtonColor != LinkButtonColor.Unknown) {
            setTextColor(linkButtonColor.getTextColorSpec());
        } else {
            setDefaultTheme();
        }
    }

    /**
     * Unlike setMessageButtonColor, a known color here replaces the background state list as well
     * as the text color.
     */
    public void setPopupButtonColor(LinkButtonColor linkButtonColor) {
        if (linkButtonColor != LinkButtonColor.Unknown) {
            setBackColorStateList(getThemedStateColorList(this, linkButtonColor.getPopupBackgroundRes()));
            setTextColor(linkButtonColor.getTextColorSpec());
        } else {
            setDefaultTheme();
        }
    }

    /**
     * Layout 의 Link Button 의 Default Theme 을 설정한다.
     */
    public abstract void setDefaultTheme();

}
