package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

/**
 * Phone contacts call onCallClick with the raw number, not the formatted one.
 */
public interface OnIntegrationClickListener {
    void onMessengerClick(String target);

    void onLinkClick(String url);

    void onCallClick(String phoneNumber);
}
