/*
 * An error card shown when lounge media cannot load. Taps on its image, refresh text and
 * description all forward to one refresh listener. While attached to a window it binds to the
 * language setting, so the description is rebuilt whenever the language changes.
 * setLoungeMediaType stores the media type and refreshes the text at once. Only the instagram type
 * produces a description; any other type leaves the text as inflated. All three constructors share
 * init, so XML and code creation behave alike.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.lounge_media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshContentView;
import com.dordavel.channel.plugin.android.activity.common.error.OnErrorRefreshClickListener;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.view.base.ChFrameLayout;

public class LoungeMediaErrorCardView extends ChFrameLayout implements ErrorRefreshContentView {
    /**
     * May be null until setOnErrorRefreshClickListener is called; every click handler checks it,
     * so early taps are ignored.
     */
    private OnErrorRefreshClickListener listener;

    private String type;
    private ChTextView textDesc;

    private Binder binder;

    public LoungeMediaErrorCardView(Context context) {
        super(context);
        init(context);
    }

    public LoungeMediaErrorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeMediaErrorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_view_lounge_media_error_card, this, true);
        // All three targets call the same refresh, giving the user a large tap area.
        view.findViewById(R.id.ch_imageLoungeMediaError).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
            }
        });

        view.findViewById(R.id.ch_textLoungeMediaErrorRefresh).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
            }
        });

        textDesc = view.findViewById(R.id.ch_textLoungeMediaErrorDescription);
        textDesc.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
            }
        });
    }

    /**
     * Fills the general error template with the localized instagram name; equals on the literal
     * also tolerates a null type, which leaves the text unchanged.
     */
    private void updateDescription() {
        if ("instagram".equals(type)) {
            textDesc.setText(String.format(ResUtils.getString(getContext(), "ch.lounge.media.error"), ResUtils.getString(getContext(), "ch.lounge.media.error.instagram")));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview has no settings to bind to, so binding is skipped there.
        if(!isInEditMode()) {
            binder = SettingsSelector.bindLanguage(language -> {
                updateDescription();
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unbinding and clearing the field on detach stops language updates reaching a detached
        // view and lets a later attach bind again.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        this.listener = listener;
    }

    public void setLoungeMediaType(String type) {
        this.type = type;
        updateDescription();
    }
}
