package com.dordavel.channel.plugin.android;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;

/**
 * SDK 의 진입점: 앱 컨텍스트와 리스너를 보관한다.
 */
public class ChannelIO {

    private static Context appContext;
    private static boolean debugMode;
    @Nullable
    private static ChannelPluginListener listener;

    public static void initialize(Application application, boolean debugMode) {
        ChannelIO.appContext = application.getApplicationContext();
        ChannelIO.debugMode = debugMode;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setListener(ChannelPluginListener listener) {
        ChannelIO.listener = listener;
    }

    public static void clearListener() {
        ChannelIO.listener = null;
    }

    @Nullable
    public static ChannelPluginListener getListener() {
        return listener;
    }
}
