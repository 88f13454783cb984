package com.dordavel.channel.plugin.android.bind;

/**
 * Keys of bindings that a controller replaces, checks or releases one by one.
 */
public enum BindAction {
    BIND_ACTIVITY_LIFECYCLE,
    BIND_APPEARANCE,
    BIND_COLOR,
    BIND_DIALOG,
    BIND_OPERATION_TIME,
    BIND_SOCKET,
    BIND_VIDEO_SIGNAL,
    BIND_VIDEO_TIME,
    CONNECT_SOCKET,
    CREATE_CHAT,
    FETCH_COUNTRIES,
    FETCH_FOLLOW_UP_SCHEMAS,
    FETCH_LANGUAGES,
    FETCH_MESSAGES,
    HEARTBEAT,
    LEAVE_CHAT,
    READ_CHAT,
    SAVE_CONTACTS,
    SHOW_DIALOG,
    SOCKET_RECONNECT_SUBSCRIPTION
}
