/*
 * Shows a link preview card inside a chat message, with a thumbnail, title, description and
 * publisher, and forwards taps to a listener. init inflates the layout and wires the same click
 * and long-click handling onto the thumbnail and the text area. setWebPage stores the page and
 * reveals only the parts it has data for. resetView hides those parts again and drops the stored
 * page, so a tap after a reset does nothing. setGravity shifts the thumbnail horizontally inside
 * the root constraint layout.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.contentview.OnWebPageContentActionListener;
import com.dordavel.channel.plugin.android.extension.ImageViews;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.media_thumbnail.WebPageMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChConstraintLayout;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.Locale;

public class WebPageContentView extends ChFrameLayout implements MessageContentView, View.OnClickListener {
    // root
    private ChConstraintLayout rootMessageWebPage;
    // thumb
    private WebPageMediaThumbnailView thumbnailMessageWebPage;
    // web_page_title
    private ChTextView textMessageWebPageTitle;
    // web_page_desc
    private ChTextView textMessageWebPageDescription;
    // web_page_meta
    private ChLinearLayout layoutMessageWebPagePublisher;
    private ChImageView iconMessageWebPagePublisher;
    private ChTextView textMessageWebPagePublisher;
    private ChLinearLayout layoutMessageWebPageMeta;

    /**
     * Set by setWebPage and cleared by resetView. onClick reads its URL and ignores taps while it
     * is null.
     */
    @Nullable
    private WebPage webPage;
    /**
     * Can be null; every click and long-click path checks it before calling.
     */
    private OnWebPageContentActionListener listener;
    
    public WebPageContentView(Context context) {
        super(context);
        init(context);
    }

    public WebPageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebPageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ch_holder_message_content_web_page, this);

        rootMessageWebPage = findViewById(R.id.ch_rootMessageWebPage);
        // Keeps thumbnail and text drawing inside the root's outline, for example a rounded
        // background, instead of spilling past the card edge.
        rootMessageWebPage.setClipToOutline(true);

        textMessageWebPageTitle = findViewById(R.id.ch_textMessageWebPageTitle);
        textMessageWebPageDescription = findViewById(R.id.ch_textMessageWebPageDescription);

        layoutMessageWebPagePublisher = findViewById(R.id.ch_layoutMessageWebPagePublisher);
        iconMessageWebPagePublisher = findViewById(R.id.ch_iconMessageWebPagePublisher);
        textMessageWebPagePublisher = findViewById(R.id.ch_textMessageWebPagePublisher);

        thumbnailMessageWebPage = findViewById(R.id.ch_thumbnailMessageWebPage);
        thumbnailMessageWebPage.setOnClickListener(this);
        // The long press is consumed only when a listener exists. Returning false otherwise lets
        // the event continue to normal handling.
        thumbnailMessageWebPage.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onWebPageLongClick();
                return true;
            }
            return false;
        });

        layoutMessageWebPageMeta = findViewById(R.id.ch_layoutMessageWebPageMeta);
        layoutMessageWebPageMeta.setOnClickListener(this);
        layoutMessageWebPageMeta.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onWebPageLongClick();
                return true;
            }
            return false;
        });
    }

    /**
     * Releases only the thumbnail's content. Visibility and the stored page are left as they are;
     * resetView handles those.
     */
    @Override
    public void clear() {
        if (thumbnailMessageWebPage != null) {
            thumbnailMessageWebPage.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (webPage != null && listener != null) {
            listener.onWebPageClick(webPage.getUrl());
        }
    }

    @Override
    public void resetView() {
        // Returns early when no page is bound, so views are hidden only if setWebPage ran since
        // the last reset. The hiding matters because setWebPage only ever sets parts VISIBLE, so
        // each new page must start from all parts GONE.
        if (webPage == null) return;
        webPage = null;
        if (thumbnailMessageWebPage != null) thumbnailMessageWebPage.setVisibility(View.GONE);
        if (layoutMessageWebPageMeta != null) layoutMessageWebPageMeta.setVisibility(View.GONE);
        if (textMessageWebPageTitle != null) textMessageWebPageTitle.setVisibility(View.GONE);
        if (textMessageWebPageDescription != null) textMessageWebPageDescription.setVisibility(View.GONE);
        if (layoutMessageWebPagePublisher != null) layoutMessageWebPagePublisher.setVisibility(View.GONE);
        if (iconMessageWebPagePublisher != null) iconMessageWebPagePublisher.setVisibility(View.GONE);
        if (textMessageWebPagePublisher != null) textMessageWebPagePublisher.setVisibility(View.GONE);
    }

    public void setGravity(int gravity) {
        if (rootMessageWebPage == null || thumbnailMessageWebPage == null) return;
        // The current constraints are cloned so that only the bias changes. A bias of 0 pins the
        // thumbnail to the start and 1 pins it to the end. Any other gravity leaves the bias as it
        // was, but the set is still reapplied.
        ConstraintSet constraint = new ConstraintSet();
        constraint.clone(rootMessageWebPage);
        if (gravity == Gravity.START) constraint.setHorizontalBias(R.id.ch_thumbnailMessageWebPage, 0f);
        else if (gravity == Gravity.END) constraint.setHorizontalBias(R.id.ch_thumbnailMessageWebPage, 1f);
        constraint.applyTo(rootMessageWebPage);
    }

    public void setOnWebPageActionListener(OnWebPageContentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Never hides anything. When a view is reused for another page without resetView first, parts
     * left over from the earlier page stay visible. The thumbnail is shown only when a preview URL
     * exists.
     */
    public void setWebPage(String extra, @NonNull WebPage webPage) {
        this.webPage = webPage;

        if (webPage.getPreviewUrl() != null && thumbnailMessageWebPage != null) {
            thumbnailMessageWebPage.setVisibility(VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thumbnailMessageWebPage.getLayoutParams();
            // In "H,w:h" form, ConstraintLayout derives the height from the width. For example, a
            // width of 1280 and a height of 720 give "H,1280:720". If either side is zero or
            // negative, the fixed 1000:524 ratio is used. Locale.ENGLISH keeps the digits ASCII so
            // the ratio parses.
            String dimensionRatio = (webPage.getWidth().intValue() > 0 && webPage.getHeight().intValue() > 0)
                ? String.format(Locale.ENGLISH, "H,%d:%d", webPage.getWidth(), webPage.getHeight())
                : "H,1000:524"; // default dimension ratio for image
            layoutParams.dimensionRatio = dimensionRatio;
            thumbnailMessageWebPage.setLayoutParams(layoutParams);
            thumbnailMessageWebPage.setWebPage(extra, webPage);
        }

        // The meta block, including the publisher, appears only when there is a title or a
        // description. A page with only a publisher shows no text area.
        if (webPage.getTitle() != null || webPage.getDescription() != null) {
            if (layoutMessageWebPageMeta != null) layoutMessageWebPageMeta.setVisibility(VISIBLE);
            if (webPage.getTitle() != null && textMessageWebPageTitle != null) {
                textMessageWebPageTitle.setVisibility(VISIBLE);
                textMessageWebPageTitle.setText(webPage.getTitle());
            }
            if (webPage.getDescription() != null && textMessageWebPageDescription != null) {
                textMessageWebPageDescription.setVisibility(VISIBLE);
                textMessageWebPageDescription.setText(webPage.getDescription());
            }
            if (webPage.getPublisher() != null) {
                if (layoutMessageWebPagePublisher != null) layoutMessageWebPagePublisher.setVisibility(VISIBLE);
                // Only this exact publisher string gets a built-in icon, tinted red. Other
                // publishers show text alone.
                if (iconMessageWebPagePublisher != null && "YouTube".equals(webPage.getPublisher())) {
                    iconMessageWebPagePublisher.setVisibility(VISIBLE);
                    iconMessageWebPagePublisher.setImageResource(R.drawable.ch_icon_youtube);
                    ImageViews.setTintId(iconMessageWebPagePublisher, R.color.ch_bgtxt_red_normal);
                }
                if (webPage.getPublisher() != null && textMessageWebPagePublisher != null) {
                    textMessageWebPagePublisher.setVisibility(VISIBLE);
                    textMessageWebPagePublisher.setText(webPage.getPublisher());
                }
            }
        }
    }
}
