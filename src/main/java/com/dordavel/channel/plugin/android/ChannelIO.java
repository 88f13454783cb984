/*
 * Static entry points of the SDK, with their state kept in class fields shared by every call.
 * initialize must run first: without it boot answers NOT_INITIALIZED, and boot's success path
 * reads the stored context and lifecycle controller. boot then sets the booted flag, and track
 * sends nothing until that flag is set. User updates and tag changes go out as Api requests and
 * report the user read back from UserStore. The listener hears store changes through bindings made
 * in initialize and setListener.
 */
package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dordavel.channel.plugin.android.bind.StoreBinder;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.global.LifecycleController;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.repo.PluginRepo;
import com.dordavel.channel.plugin.android.model.repo.UserRepo;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.callback.UserUpdateCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.open.model.PopupData;
import com.dordavel.channel.plugin.android.open.model.User;
import com.dordavel.channel.plugin.android.open.model.UserData;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.store.binder.Binder1;
import com.dordavel.channel.plugin.android.util.BootManager;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.subscriptions.Subscriptions;

import java.util.Arrays;
import java.util.Map;

import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.socket.SocketManager;

/**
 * SDK 의 진입점: 앱 컨텍스트와 리스너를 보관한다.
 */
public class ChannelIO {

    /**
     * Application context set by initialize; isInitialized only checks that it is non-null.
     */
    private static Context appContext;
    private static boolean debugMode;
    @Nullable
    private static ChannelPluginListener listener;
    private static LifecycleController lifecycleController;
    private static StoreBinder badgeBinder;
    /**
     * Subscriptions for the current listener. setListener replaces them and clearListener
     * unsubscribes them.
     */
    @Nullable
    private static Subscription listenerSubscription;

    public static void initialize(Application application, boolean debugMode) {
        ChannelIO.appContext = application.getApplicationContext();
        ChannelIO.debugMode = debugMode;
        // SocketManager is initialized on every call, unlike the controller and binding below.
        SocketManager.initialize(application);
        // The null check makes the lifecycle observer and the badge binding get created once only,
        // on the first call.
        if (lifecycleController == null) {
            lifecycleController = new LifecycleController();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleController);
            // The badge follows the user's counts from then on.
            badgeBinder = new Binder1<>(UserStore.get().user).bind(user -> {
                // The binding reads the listener field at each change, so it reaches whichever
                // listener is set at that moment. Two overloads are called: one with the alert
                // count alone, one with unread and alert.
                if (user != null && listener != null) {
                    listener.onBadgeChanged(user.getAlert());
                    listener.onBadgeChanged(user.getUnread(), user.getAlert());
                }
            });
        }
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

    /**
     * Checks the plugin version, boots the plugin key and fills the stores (the repo's update()), then
     * reports the status and the booted user.
     */
    public static void boot(BootConfig config, @Nullable BootCallback callback) {
        // Without initialize, the callback gets NOT_INITIALIZED and a null user, and no request is
        // made.
        if (!isInitialized()) {
            if (callback != null) callback.onComplete(BootStatus.NOT_INITIALIZED, null);
            return;
        }
        Api.boot(config, callback).run(new RestSubscriber<PluginRepo>() {
            @Override
            public void onSuccess(PluginRepo repo) {
                // The user and channel id come from the stores, not from repo.
                com.dordavel.channel.plugin.android.model.rest.User user = UserStore.get().user.get();
                String channelId = ChannelStore.get().channelState.get().getId();
                // The flag is set before track below, because track returns early while isBooted
                // is false. In the other order the default page-view event would be dropped.
                GlobalStore.get().bootState.set(true);
                PrefSupervisor.setLatestBootData(appContext, config, channelId, user.getId());
                SocketManager.get().setChannelId(channelId);
                // Activation runs here only when the app is already in the foreground.
                if (lifecycleController.isForeground()) {
                    lifecycleController.doOnActivated();
                }
                if (config.isTrackDefaultEvent()) {
                    track(Const.PAGE_VIEW_EVENT_NAME, null);
                }
                // The callback is told last, after the preferences, socket and default event are
                // set up.
                if (callback != null) callback.onComplete(BootStatus.SUCCESS, User.newInstance(user));
            }

            @Override
            public void onError(RetrofitException exception) {
                BootManager.sendNetworkError(callback, exception);
            }
        });
    }

    /**
     * Sends the event with its properties (as JSON) for the booted user.
     */
    public static void track(String eventName, @Nullable Map<String, Object> eventProperty) {
        // Before boot nothing is sent. Null properties are sent as null; others become a JSON
        // string through the custom Gson. The channel id and token are read from the stores at
        // call time, and run() gets no subscriber, so the outcome is not reported.
        if (!isBooted()) return;
        Api.trackEvent(ChannelStore.get().channelState.get().getId(), eventName,
            eventProperty != null ? ParseUtils.getCustomGson().toJson(eventProperty) : null,
            GlobalStore.get().jwt.get()).run();
    }

    /**
     * PATCH /users/me with the builder's fields; the callback gets the updated user or the error.
     */
    public static void updateUser(UserData userData, @Nullable UserUpdateCallback callback) {
        // The request body built from userData is the payload. callback may be null.
        Api.updateUser(userData.getRequestBody()).run(userSubscriber(callback));
    }

    public static void addTags(@Nullable UserUpdateCallback callback, String... tags) {
        // The varargs become a fixed-size list; with no tags the list is empty.
        Api.addTags(Arrays.asList(tags)).run(userSubscriber(callback));
    }

    public static void removeTags(@Nullable UserUpdateCallback callback, String... tags) {
        Api.removeTags(Arrays.asList(tags)).run(userSubscriber(callback));
    }

    /**
     * The reply's update() has put the user into UserStore before onSuccess.
     */
    private static RestSubscriber<UserRepo> userSubscriber(@Nullable UserUpdateCallback callback) {
        // On success the callback gets a null error and the user then in UserStore; on failure it
        // gets the exception and a null user. A null callback is skipped on both paths.
        return new RestSubscriber<UserRepo>() {
            @Override
            public void onSuccess(UserRepo repo) {
                if (callback != null) callback.onComplete(null, User.newInstance(UserStore.get().user.get()));
            }

            @Override
            public void onError(RetrofitException exception) {
                if (callback != null) callback.onComplete(exception, null);
            }
        };
    }

    /**
     * Opens the messenger on the chat (a new one when chatId is null, with the message typed in).
     */
    public static void openChat(Activity activity, @Nullable String chatId, @Nullable String message) {
        // The chat id and message go in as extras even when null, next to the open-chat flag.
        IntentUtils.setNextActivity(activity, LoungeActivity.class)
            .putExtra(Const.EXTRA_HANDLE_OPEN_CHAT, true)
            .putExtra(Const.EXTRA_CHAT_ID, chatId)
            .putExtra("chatPresetMessage", message)
            .startActivity();
    }

    public static boolean isBooted() {
        return GlobalStore.get().bootState.get();
    }

    /**
     * The new listener hears the current badge at once; then the messenger shown and hidden (its screens set
     * messengerState) and, once each, the messages the socket keeps for a popup while the messenger is hidden.
     */
    public static void setListener(ChannelPluginListener listener) {
        // The field is replaced first. The lambdas below use the parameter, not the field.
        ChannelIO.listener = listener;
        if (badgeBinder != null) badgeBinder.revoke();
        // The previous listener's subscriptions are dropped before new ones are attached, so the
        // old listener is not called again.
        if (listenerSubscription != null) listenerSubscription.unsubscribe();
        listenerSubscription = Subscriptions.from(
            GlobalStore.get().messengerState.attach(shown -> {
                // true calls onShowMessenger; false calls onHideMessenger.
                if (shown) listener.onShowMessenger(); else listener.onHideMessenger();
            }),
            PopupStore.get().popupMessage.attach(popupMessage -> {
                // A null popup message is skipped. Others are wrapped in PopupData built from the
                // message's item.
                if (popupMessage != null) listener.onPopupDataReceived(new PopupData(popupMessage.getItem()));
            }));
    }

    public static void clearListener() {
        // Nulling the field also stops the badge binding from calling it, since that binding
        // checks the field. The show/hide and popup subscriptions are dropped.
        ChannelIO.listener = null;
        if (listenerSubscription != null) listenerSubscription.unsubscribe();
    }

    @Nullable
    public static ChannelPluginListener getListener() {
        return listener;
    }
}
