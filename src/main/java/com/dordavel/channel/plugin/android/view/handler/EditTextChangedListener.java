package com.dordavel.channel.plugin.android.view.handler;

/**
 * EditText 값 변경 감지 리스너
 */
public interface EditTextChangedListener {

    /**
     * Receives the new text each time the watched field changes.
     */
    void onWatchedTextChanged(String text);
}
