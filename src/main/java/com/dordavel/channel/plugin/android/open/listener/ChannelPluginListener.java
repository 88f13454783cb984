package com.dordavel.channel.plugin.android.open.listener;

import com.dordavel.channel.plugin.android.open.model.PopupData;

import java.util.Map;

/**
 * 채널 어플리케이션 이벤트 핸들러
 */
public interface ChannelPluginListener {
    /**
     * Messenger 가 보여질 때 발생
     */
    void onShowMessenger();

    /**
     * Messenger 가 사라질 때 발생
     */
    void onHideMessenger();

    /**
     * Url 을 클릭했을 시 발생한다.
     *
     * @return 발생한 이벤트를 처리했는지 여부
     */
    boolean onUrlClicked(String url);

    /**
     * 푸시 알림을 클릭하여 진입할 경우 발생한다.
     *
     * @return 발생한 이벤트를 처리했는지 여부
     */
    boolean onPushNotificationClicked(String data);

    /**
     * 배지 카운트 변화시 이벤트 발생
     *
     * @param count 배지 카운트
     */
    @Deprecated
    void onBadgeChanged(int count);

    /**
     * 배지 카운트 변화시 이벤트 발생
     */
    void onBadgeChanged(int unread, int count);

    /**
     * chat id 가 생성된 순간 이벤트 발생
     *
     * @param chatId 생성된 chat id
     */
    void onChatCreated(String chatId);

    /**
     * FollowUp 설정값이 변경되었을 시 발생한다.
     *
     * @param newFollowUpData 새로운 FollowUp 설정값
     */
    void onFollowUpChanged(Map<String, String> newFollowUpData);

    /**
     * Messenger Popup 데이터를 수신했을 시 발생한다.
     *
     * @param popupComponentData Popup 에 내려온 값 (name, avatarUrl, chatId, message)
     */
    void onPopupDataReceived(PopupData popupComponentData);
}
