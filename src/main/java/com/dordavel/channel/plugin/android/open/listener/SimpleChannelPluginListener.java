/*
 * Adapter for ChannelPluginListener whose methods all do nothing, so callers can subclass it and
 * override only the events they care about.
 */
package com.dordavel.channel.plugin.android.open.listener;

import com.dordavel.channel.plugin.android.open.model.PopupData;

import java.util.Map;

/**
 * 채널 어플리케이션 이벤트 핸들러 간소화 버전
 */
public class SimpleChannelPluginListener implements ChannelPluginListener {
    public SimpleChannelPluginListener() {
    }

    @Override
    public void onShowMessenger() {

    }

    @Override
    public void onHideMessenger() {

    }

    @Override
    public boolean onUrlClicked(String url) {
        // Returning false reports the URL click as not handled, per the interface contract.
        return false;
    }

    @Override
    public boolean onPushNotificationClicked(String data) {
        // Returning false likewise reports the push notification click as not handled.
        return false;
    }

    @Override
    public void onBadgeChanged(int count) {

    }

    @Override
    public void onBadgeChanged(int newUnread, int newTotalUnread) {

    }

    @Override
    public void onChatCreated(String chatId) {

    }

    @Override
    public void onFollowUpChanged(Map<String, String> newFollowUpData) {

    }

    @Override
    public void onPopupDataReceived(PopupData popupComponentData) {

    }
}
