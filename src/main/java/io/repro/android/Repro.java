/*
 * Static entry point that the app calls to set the library up, gate work on the end user's opt-in
 * state and forward each call to internal collaborators. setupImpl has to run first. It stores the
 * Application, checks the token, loads manifest settings, sets up Config, registers one activity
 * lifecycle tracker and creates storage directories, and only then sets sSetupCompleted, which
 * startSession reads. Many tracking, profile and push methods return early with a verbose log when
 * OptInStatus reports opt-out, then hand off to Tracker, Session, Config, PushNotification or
 * ReproReceiver. News feed calls build a new request each time and pass I/O failures on to the
 * caller.
 */
package io.repro.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.repro.android.message.data.SilverEggIntegration;
import io.repro.android.message.trigger.Event;
import io.repro.android.newsfeed.NewsFeedAPIRequest;
import io.repro.android.newsfeed.NewsFeedAPIRequestTask;
import io.repro.android.newsfeed.NewsFeedCampaignType;
import io.repro.android.newsfeed.NewsFeedEntry;
import io.repro.android.remoteconfig.RemoteConfig;
import io.repro.android.tracking.AddPaymentInfoProperties;
import io.repro.android.tracking.AddToCartProperties;
import io.repro.android.tracking.AddToWishlistProperties;
import io.repro.android.tracking.CompleteRegistrationProperties;
import io.repro.android.tracking.DoubleProperty;
import io.repro.android.tracking.InitiateCheckoutProperties;
import io.repro.android.tracking.LeadProperties;
import io.repro.android.tracking.PurchaseProperties;
import io.repro.android.tracking.SearchProperties;
import io.repro.android.tracking.ShareProperties;
import io.repro.android.tracking.StringProperty;
import io.repro.android.tracking.ViewContentProperties;
import io.repro.android.user.UserProfileGender;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has only static members plus a nested callback interface, so all state lives in static fields
 * here or in the collaborators it calls.
 */
public final class Repro {
    /**
     * Volatile so that a write from setupImpl on one thread is seen by startSession on another.
     * Only the last step of setupImpl sets it, so any early return leaves it false and
     * startSession then does nothing.
     */
    private static volatile boolean sSetupCompleted = false;

    // Public APIs.

    public static void setup(Application application, String token) {
        // Passing true makes setupImpl reject a token that is null, empty or not in UUID form.
        setupImpl(application, token, true);
    }

    @Deprecated
    public static void setup(String token) {
        Log.w("setup(String) will be deprecated. "
                + "Use setup(Application, String) instead, and call it from Application#onCreate.");
        // With a null application, setupImpl depends on Utils already holding an Application. If
        // it holds none, setup stops at the lifecycle registration step and is never marked
        // complete.
        setupImpl(null, token, true);
    }

    @SuppressLint("NewApi")
    private static void setupImpl(Application application, String token, boolean checkTokenFormat) {
        // Null is skipped so that an Application stored earlier is not cleared.
        if (application != null) {
            Utils.setApplication(application);
        }

        Log.i("Setup v5.13.0");

        // Runs before the token checks, so the crash reporter is set up even when the token is
        // then rejected.
        CrashReporter.setup();

        // The checks run in order: null, then empty, then UUID form. Each failure logs and returns
        // before Config, the tracker or the directories are touched, so sSetupCompleted stays
        // false.
        if (checkTokenFormat) {
            if (token == null) {
                Log.e("null-pointer was passed to Repro setup");
                return;
            } else if (token.length() == 0) {
                Log.e("Empty string was passed to Repro setup");
                return;
            } else if (!Utils.isValidUUIDFormat(token)) {
                Log.e("String passed to Repro setup is not in UUID format");
                return;
            }
        }

        // Load settings from manifest before the settings are being used.
        AAIDUtil.loadAaidCollectionFlagFromManifest();
        UniversalLinkVolatileStorage.getInstance().loadUniversalLinkUrlFilterFromManifest();

        // setupWithoutToken passes null here, so any token already in Config is kept and a later
        // startSession can supply one.
        if (token != null) {
            Config.setToken(token);
        }
        Config.setup();

        // The static flag stops repeated setup calls from registering a second ActivityTracker on
        // the same Application.
        if (!ActivityTracker.isRegistered) {
            Application app = Utils.getApplication();
            // Returning here skips directory creation and leaves setup marked incomplete.
            if (app == null) {
                Log.a("app should not be null");
                return;
            }

            app.registerActivityLifecycleCallbacks(new ActivityTracker());
            ActivityTracker.isRegistered = true;
        }

        // These steps run only after the token checks (when enabled) have passed and the tracker
        // is registered. The completion flag is set after all of them.
        Utils.createBaseDir();
        Utils.createPendingUploadDir();
        Utils.createPendingRecoveryDir();
        LegacyFileSorter.sortLegacyFiles();

        sSetupCompleted = true;
    }

    public static void setupWithoutToken(Application application) {
        // Skips every token check and sends a null token, so setupImpl leaves the token in Config
        // as it is.
        setupImpl(application, null, false);
    }

    public static void startSession(String token) {
        if (!sSetupCompleted) {
            // Nothing to do until setup has completed.
            return;
        }

        // Only null and empty are rejected here; unlike setup there is no UUID format check.
        if (token == null || token.equals("")) {
            Log.e("Invalid token");
            return;
        }
        
        // The token is stored before the opt-in check, so an opted-out user still has the token
        // saved even though no session starts.
        Config.setToken(token);

        if (OptInStatus.isOptedIn()) {
            Mediator.startSession(true);
        } else {
            Log.v("Didn't start session: end user opted out.");
        }
    }

    public static void track(String name) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore track: end user opted out.");
            return;
        }

        // Like every track overload, this drops the event while opted out instead of queuing it.
        Tracker.track(name);
    }

    public static void track(String name, Map<String, Object> properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore track: end user opted out.");
            return;
        }

        Tracker.track(name, properties);
    }

    /**
     * Because the opt-in check comes first, opted-out callers never see the deprecation warning
     * below.
     */
    @Deprecated
    public static void track(String name, JSONObject properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore track: end user opted out.");
            return;
        }
        Log.w("track(String, JSONObject) will be deprecated. Use track(String, Map<String, Object>) instead.");
        Tracker.track(name, properties);
    }

    public static void optIn(boolean optIn) {
        // Changes the flag that every OptInStatus.isOptedIn() check in this class reads, from the
        // next call onward.
        OptInStatus.setOptedIn(optIn);
    }

    public static List<NewsFeedEntry> getNewsFeeds(int limit) throws IOException, RuntimeException {
        // The overloads without a sinceID pass null to getNewsFeedsImpl, and those without a
        // campaign type default to PushNotification.
        return getNewsFeedsImpl(limit, null, NewsFeedCampaignType.PushNotification);
    }

    public static List<NewsFeedEntry> getNewsFeeds(int limit, NewsFeedCampaignType campaignType) throws IOException, RuntimeException {
        return getNewsFeedsImpl(limit, null, campaignType);
    }

    public static List<NewsFeedEntry> getNewsFeeds(int limit, long sinceID) throws IOException, RuntimeException {
        return getNewsFeedsImpl(limit, sinceID, NewsFeedCampaignType.PushNotification);
    }

    public static List<NewsFeedEntry> getNewsFeeds(int limit, long sinceID, NewsFeedCampaignType pushNotificationCampaignType) throws IOException, RuntimeException {
        return getNewsFeedsImpl(limit, sinceID, pushNotificationCampaignType);
    }

    /**
     * Not gated on opt-in. Each call builds its own task and request, and IOException or
     * RuntimeException from the request reaches the caller unchanged.
     */
    private static List<NewsFeedEntry> getNewsFeedsImpl(int limit, Long sinceInboxID, NewsFeedCampaignType campaignType) throws IOException, RuntimeException {
        NewsFeedAPIRequestTask task = new NewsFeedAPIRequestTask();
        return new NewsFeedAPIRequest(task).getNewsFeeds(limit, sinceInboxID, campaignType);
    }

    public static String getDeviceID() {
        return DeviceID.get();
    }

    public static String getUserID() {
        return Config.getUserID();
    }

    /**
     * If the flag is already on, this returns at once, so repeated calls do not show the message
     * again.
     */
    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
        if (Session.isEnabledInAppMessagesOnForegroundTransition()) {
            Log.v("enableInAppMessageOnActive: Displaying InApp messages of the app launch trigger is not currently suppressed.");
            return;
        }

        // The flag is set before the opt-in check, so an opted-out caller still turns it on, but
        // no message is shown for the current call.
        Session.setEnabledInAppMessagesOnForegroundTransition(true);

        if (!OptInStatus.isOptedIn()){
            Log.v("enableInAppMessageOnActive: Will not enforce the display of the InApp Message because Repro SDK is in an opt-out state.");
            return;
        }

        // Builds a synthetic came-to-foreground event so that messages triggered by app launch can
        // be shown in the given activity right away.
        Event event = Event.createInternalAppCameToForegroundEvent();
        Mediator.showInAppMessage(event, activity);
    }

    public static void disableInAppMessagesOnForegroundTransition() {
        Session.setEnabledInAppMessagesOnForegroundTransition(false);
    }

    public static RemoteConfig getRemoteConfig() {
        return Config.remoteConfigStorage.externalInterface;
    }

    /**
     * The opt-in check happens only at call time. The ID arrives later through the callback, which
     * stores it in Config without checking opt-in again.
     */
    public static void enablePushNotification() {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore enablePushNotification: end user opted out.");
            return;
        }

        PushNotification.getPushRegistrationId(new PushNotification.Callback() {
            @Override
            public void didRegistered(String pushRegistrationID) {
                Config.setPushRegistrationID(pushRegistrationID);
            }
        });
    }

    public static void setPushRegistrationID(String pushRegistrationID) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setPushRegistrationID: end user opted out.");
            return;
        }

        Config.setPushRegistrationID(pushRegistrationID);
    }

    /**
     * Not gated on opt-in, so the log level can be changed in any state.
     */
    public static void setLogLevel(int level) {
        Log.setLevel(level);
    }

    public static void setIntUserProfile(String key, int value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setIntUserProfile: end user opted out.");
            return;
        }

        // Each profile setter writes to the current Session user. The primitive value is boxed
        // before it is passed on.
        Session.getUser().setProfile(key, Integer.valueOf(value));
    }

    public static void setDoubleUserProfile(String key, double value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setDoubleUserProfile: end user opted out.");
            return;
        }

        Session.getUser().setProfile(key, Double.valueOf(value));
    }

    public static void setDateUserProfile(String key, Date value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setDateUserProfile: end user opted out.");
            return;
        }

        // The Date is passed on as given.
        Session.getUser().setProfile(key, value);
    }

    public static void setStringUserProfile(String key, String value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setStringUserProfile: end user opted out.");
            return;
        }

        Session.getUser().setProfile(key, value);
    }

    public static void setUserEmailAddress(String value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setUserEmailAddress: end user opted out.");
            return;
        }

        Session.getUser().setEmailAddress(value);
    }

    public static void setUserGender(UserProfileGender value) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setUserGender: end user opted out.");
            return;
        }

        Session.getUser().setGender(value);
    }

    /**
     * Replaces the session user with a new User built from the stored ID and the previous session
     * user.
     */
    public static void setUserID(String userID) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setUserID: end user opted out.");
            return;
        }

        Config.setUserID(userID);
        // Reads the ID back from Config rather than using the argument, so the new User carries
        // whatever value Config holds after setUserID.
        Session.setUser(new User(Config.getUserID(), Session.getUser()));
    }

    public static void trackLead(LeadProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackLead: end user opted out.");
            return;
        }

        Tracker.trackLead(properties);
    }

    public static void trackPurchase(String orderID, double salesAmount, String currency, PurchaseProperties options) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackPurchase: end user opted out.");
            return;
        }

        // The raw order ID, amount and currency are wrapped in property objects; for example,
        // 1200.0 becomes a DoubleProperty holding Double 1200.0. The options are passed unchanged.
        Tracker.trackPurchase(new StringProperty(orderID), new DoubleProperty(Double.valueOf(salesAmount)),
                new StringProperty(currency), options);
    }

    public static void trackAddToCart(String productID, AddToCartProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackAddToCart: end user opted out.");
            return;
        }

        // Only the product ID is wrapped; the properties object is passed as given.
        Tracker.trackAddToCart(new StringProperty(productID), properties);
    }

    public static void trackAddToWishlist(AddToWishlistProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackAddToWishlist: end user opted out.");
            return;
        }

        Tracker.trackAddToWishlist(properties);
    }

    public static void trackAddPaymentInfo(AddPaymentInfoProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackAddPaymentInfo: end user opted out.");
            return;
        }

        Tracker.trackAddPaymentInfo(properties);
    }

    public static void trackCompleteRegistration(CompleteRegistrationProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackCompleteRegistration: end user opted out.");
            return;
        }

        Tracker.trackCompleteRegistration(properties);
    }

    public static void trackInitiateCheckout(InitiateCheckoutProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackInitiateCheckout: end user opted out.");
            return;
        }

        Tracker.trackInitiateCheckout(properties);
    }

    public static void trackViewContent(String productID, ViewContentProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackViewContent: end user opted out.");
            return;
        }

        // Same wrapping as trackAddToCart: the product ID becomes a StringProperty.
        Tracker.trackViewContent(new StringProperty(productID), properties);
    }

    public static void trackShare(ShareProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackShare: end user opted out.");
            return;
        }

        Tracker.trackShare(properties);
    }

    public static void trackSearch(SearchProperties properties) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackSearch: end user opted out.");
            return;
        }

        Tracker.trackSearch(properties);
    }

    /**
     * Not gated on opt-in. Like getNewsFeedsImpl it builds a new task and request each time and
     * lets I/O and runtime failures reach the caller.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void updateNewsFeeds(List<NewsFeedEntry> entries) throws IOException, RuntimeException {
        NewsFeedAPIRequestTask task = new NewsFeedAPIRequestTask();
        new NewsFeedAPIRequest(task).updateNewsFeeds(entries);
    }

    /**
     * Map and Bundle overloads forward to the matching ReproReceiver method.
     */
    public static void markPushNotificationReceived(Context context, Map<String, String> extras) {
        ReproReceiver.markPushNotificationReceived(context, extras);
    }

    public static boolean applicationShouldHandlePushNotification(Context context, Map<String, String> extras) {
        // Inverts the receiver's answer: it returns true when ReproReceiver reports that it will
        // not handle the push, so the app should.
        return !ReproReceiver.shouldHandlePushNotification(extras);
    }

    public static boolean applicationShouldHandlePushNotification(Context context, Bundle extras) {
        return !ReproReceiver.shouldHandlePushNotification(extras);
    }

    public static void markPushNotificationReceived(Context context, Bundle extras) {
        ReproReceiver.markPushNotificationReceived(context, extras);
    }

    public static boolean isAlreadyReceivedPushNotification(Context context, Bundle extras) {
        return ReproReceiver.isAlreadyReceivedPushNotification(context, extras);
    }

    public static boolean isAlreadyReceivedPushNotification(Context context, Map<String, String> extras) {
        return ReproReceiver.isAlreadyReceivedPushNotification(context, extras);
    }

    public static void trackNotificationOpened(String notificationID) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore trackNotificationOpened: end user opted out.");
            return;
        }

        // Uses the Application stored during setup rather than a Context passed by the caller.
        PushNotification.trackNotificationOpened(Utils.getApplication(), notificationID);
    }

    public static void setSilverEggProdKey(String prodKey) {
        // Stored even while opted out, unlike the cookie setter below.
        SilverEggIntegration.setProdKey(prodKey);
    }

    public static void setSilverEggCookie(String cookie) {
        if (!OptInStatus.isOptedIn()) {
            Log.v("Ignore setSilverEggCookie: end user opted out.");
            return;
        }

        SilverEggIntegration.setCookie(cookie);
    }

    // Support for App Links / Universal Links.

    public interface OpenUrlCallback {
        /**
         * Receives the parsed URL of an opened link.
         */
        void onOpened(Uri url);
    }

    /**
     * The callback is stored before the pending link is checked, so a link that arrived before any
     * callback was set is delivered here.
     */
    public static void setOpenUrlCallback(OpenUrlCallback callback) {
        UniversalLinkVolatileStorage.getInstance().setOpenUrlCallback(callback);

        BaseBundle raw = UniversalLinkVolatileStorage.getInstance().getLastOpenedUniversalLinkBundle();
        if (raw != null) {
            Log.d("Resume execution of a pending universal link");
            String urlString = raw.getString("rpr_url");
            // Clearing the pending bundle before invoking the callback means it is delivered only
            // once, even if the callback calls setOpenUrlCallback again.
            UniversalLinkVolatileStorage.getInstance().setLastOpenedUniversalLinkBundle(null);
            callback.onOpened(Uri.parse(urlString));
        }
    }

    public static void addOpenUrlFilterRegEx(String pattern) {
        // Adds to the same filter that setup fills from the manifest.
        UniversalLinkVolatileStorage.getInstance().addOpenUrlFilterPattern(pattern);
    }

    // WebView tracking

    public static void startWebViewTracking(WebView webView, WebViewClient original) {
        // A null webView is only logged. Otherwise the view's client is replaced by a
        // WebViewTracker that wraps the given client.
        if (webView == null) {
            Log.e("startWebViewTracking: argument 'webView' can't be null");
        } else {
            WebViewTracker reproClient = new WebViewTracker(original);
            webView.setWebViewClient(reproClient);
        }
    }

    private static void _passRuntimeValues(Map<String, Object> values) {
        // A null or empty map is ignored with a debug log; any other map is passed on unchanged.
        if (values == null || values.size() == 0) {
            Log.d("_passRuntimeValues received null or empty values");
            return;
        }

        SubSDKUtils.setPlatformSpecificRuntimeValues(values);
    }
}
