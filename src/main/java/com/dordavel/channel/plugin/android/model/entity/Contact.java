package com.dordavel.channel.plugin.android.model.entity;

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;

import io.channel.plugin.android.view.base.ChImageView;

/**
 * An entry of the lounge's contact buttons (an app messenger or a phone number).
 */
public interface Contact {
    String getTitle();

    String getDescription();

    void setIcon(ChImageView iconView);

    void doAction(OnIntegrationClickListener listener);
}
