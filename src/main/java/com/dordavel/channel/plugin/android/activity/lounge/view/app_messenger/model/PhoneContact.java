/*
 * A contact entry backed by a phone number. It supplies a localized title, the number as its
 * description and a call icon. Tapping it passes the raw number to the listener's call callback.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.util.FormatUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;

import io.channel.plugin.android.view.base.ChImageView;

public class PhoneContact implements Contact {
    @NonNull
    private final String number;

    public PhoneContact(@NonNull String number) {
        this.number = number;
    }

    @Override
    public String getTitle() {
        return ResUtils.getString("ch.integrations.phone.text");
    }

    @Override
    public String getDescription(){
        // Prefers the formatted number and falls back to the raw string when formatting yields
        // null or empty text, so the description is never blank for a non-empty number.
        return !TextUtils.isEmpty(FormatUtils.formatMobileNumber(number))? FormatUtils.formatMobileNumber(number) : number;
    }

    @Override
    public void setIcon(ChImageView iconView) {
        iconView.setImageResource(R.drawable.ch_icon_call_filled);
    }

    @Override
    public void doAction(OnIntegrationClickListener listener) {
        // The raw number, not the formatted one, is passed on; a null listener makes the tap a
        // no-op.
        if(listener != null) listener.onCallClick(number);
    }
}
