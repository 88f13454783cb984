/*
 * Card view that inflates a refresh button layout and relays clicks on its inner card to a
 * listener stored in a field. Overriding setOnClickListener keeps that listener out of the
 * framework, so it fires only through onClick below, and only while this view is enabled.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChCardView;

public class RefreshButton extends ChCardView implements View.OnClickListener {

    private View.OnClickListener listener;

    public RefreshButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RefreshButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers this object as the inner card's click listener, then makes the outer card's own
     * background transparent.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_refresh_button, this, true)
                .findViewById(R.id.ch_cardRefreshButton)
                .setOnClickListener(this);

        this.setBackgroundColor(ColorSpec.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // The enabled check is on this outer view, not on the clicked card, and the listener
        // receives the inner card as v rather than this view.
        if (listener != null && this.isEnabled()) {
            listener.onClick(v);
        }
    }

    /**
     * Only stores the listener, so a null argument simply turns relayed clicks off.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
