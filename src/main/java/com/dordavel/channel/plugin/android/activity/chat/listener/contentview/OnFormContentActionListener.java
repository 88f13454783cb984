package com.dordavel.channel.plugin.android.activity.chat.listener.contentview;

import java.util.Map;

import io.channel.plugin.android.model.entity.Form;

/**
 * What the user does with a message's form; values are keyed by input index.
 */
public interface OnFormContentActionListener {
    void onSubmitForm(String messageId, Form form);

    void onRetryForm(String messageId);

    void onFormErrorReset(String messageId, int index);

    void onFormValuesChange(String messageId, Map<Integer, Object> values);

    /**
     * A tap on the support-bot button at this index (SupportBotButtonView).
     */
    void onActionButtonClick(int index);
}
