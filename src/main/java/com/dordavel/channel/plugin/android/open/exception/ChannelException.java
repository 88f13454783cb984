/*
 * Checked exception for the channel plugin; every constructor is private, so callers can only
 * create it through the message-only static factory.
 */
package com.dordavel.channel.plugin.android.open.exception;

/**
 * 채널 어플리케이션 예외 처리 클래스
 */
public class ChannelException extends Exception {
    private ChannelException() {
    }

    private ChannelException(String message) {
        // A null message is replaced with "Unknown Error", so getMessage() on an instance built
        // this way is never null.
        super(message != null ? message : "Unknown Error");
    }

    private ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    private ChannelException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    private ChannelException(Throwable cause) {
        super(cause);
    }

    /*
     * 새로운 예외 처리 클래스 객체 생성 함수
     */
    public static ChannelException newInstance(String message) {
        // The only way to create an instance from outside the class; it always goes through the
        // single-argument message constructor.
        return new ChannelException(message);
    }
}
