/*
 * Turns push payload extras into a system notification. onReceive accepts a bundle only if it
 * holds the body key, then checks and records its notification ID through ReceivedNotificationIDs,
 * which keeps the newest IDs in shared preferences. After that, handlePushNotification builds the
 * notification. Title, text, icon, accent colour, sound and channel come from payload keys, with
 * fallbacks to manifest meta-data or the app's own info. If the payload describes a supported
 * image, it is downloaded and scaled and then shown in big-picture style; with no image, or if
 * loading fails, big-text style is used instead.
 */
package io.repro.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import io.repro.android.util.ImageLoader;
import io.repro.android.util.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReproReceiver extends BroadcastReceiver {
    /**
     * Lets getBigPicture report either the scaled bitmap or the failure that stopped it.
     * handlePushNotification implements it to choose between the big-picture and big-text layouts.
     */
    public interface DownloadCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Throwable error);
    }

    public static final String URL_BUNDLE_KEY = "rpr_url";
    private static final String TITLE_BUNDLE_KEY = "rpr_title";
    /**
     * The body key also marks a payload as one this receiver handles: shouldHandlePushNotification
     * tests only for its presence.
     */
    private static final String TEXT_BUNDLE_KEY = "rpr_body";
    private static final String SOUND_BUNDLE_KEY = "rpr_sound";
    private static final String SMALL_ICON_BUNDLE_KEY = "rpr_icon";
    private static final String BIG_PICTURE_STYLE_BUNDLE_KEY = "rpr_picture";
    /**
     * These two keys are looked up inside the JSON object stored under the picture key, not in the
     * bundle itself.
     */
    private static final String EXTENDED_STYLE_MEDIA_TYPE_BUNDLE_KEY = "type";
    private static final String EXTENDED_STYLE_MEDIA_URL_BUNDLE_KEY = "url";

    /**
     * Manifest meta-data keys, read through Utils as fallbacks when the payload doesn't set the
     * value.
     */
    private static final String SMALL_ICON_METADATA_KEY = "io.repro.android.PushNotification.SmallIcon";
    private static final String ACCENT_COLOR_METADATA_KEY = "io.repro.android.PushNotification.AccentColor";
    private static final String SHOW_BADGE_METADATA_KEY = "io.repro.android.PushNotification.ShowBadge";
    private static final String CHANNEL_ID_METADATA_KEY = "io.repro.android.PushNotification.ChannelId";
    private static final String CHANNEL_NAME_METADATA_KEY = "io.repro.android.PushNotification.ChannelName";
    private static final String CHANNEL_DESCRIPTION_METADATA_KEY = "io.repro.android.PushNotification.ChannelDescription";

    /**
     * Payload key for the ID used to detect duplicates. It is also the fixed prefix of every
     * notification tag built by getNotificationTag.
     */
    public static final String NOTIFICATION_ID_KEY = "repro";

    private static final int NOTIFICATION_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
    private static final boolean DEFAULT_SHOW_BADGE = true;
    /**
     * Target width, in dp, for the big picture. getBigPicture converts it to pixels before
     * scaling.
     */
    private static final int BIG_PICTURE_VIEW_WIDTH_DP = 450;
    /**
     * Regex alternation matched against the whole type string, ignoring case. For example, "PNG"
     * and "jpeg" pass, but "image/png" fails because matches() needs the entire string to match
     * one alternative.
     */
    private static final String BIG_PICTURE_IMAGE_FORMAT = "jpg|jpeg|png|gif";

    /**
     * Source of the per-notification request code, drawn from the full int range. It serves as
     * both the PendingIntent request code and the notify ID.
     */
    private final Random mRandom = new Random();

    /**
     * Only the presence of the body key counts here; its value may be empty or null and the
     * payload is still handled.
     */
    public static boolean shouldHandlePushNotification(Bundle bundle) {
        return (bundle != null && bundle.containsKey(TEXT_BUNDLE_KEY));
    }

    public static boolean shouldHandlePushNotification(Map<String, String> data) {
        return (data != null && data.containsKey(TEXT_BUNDLE_KEY));
    }

    /**
     * Payloads without an ID key are never treated as duplicates, so they are shown every time
     * they arrive.
     */
    public static boolean isAlreadyReceivedPushNotification(Context context, Bundle bundle) {

        if (bundle == null) {
            return false;
        }
        if (!bundle.containsKey(NOTIFICATION_ID_KEY)) {
            return false;
        }

        String notificationId = bundle.getString(NOTIFICATION_ID_KEY);
        return ReceivedNotificationIDs.isAlreadyReceived(context, notificationId);
    }

    /**
     * Same check as the Bundle overload, for payloads delivered as a string map.
     */
    public static boolean isAlreadyReceivedPushNotification(Context context, Map<String, String> data) {
        if (data == null) {
            return false;
        }

        if (!data.containsKey(NOTIFICATION_ID_KEY)) {
            return false;
        }

        String notificationId = data.get(NOTIFICATION_ID_KEY);
        return ReceivedNotificationIDs.isAlreadyReceived(context, notificationId);
    }

    /**
     * Does nothing when the payload has no ID key, which matches isAlreadyReceivedPushNotification
     * treating such payloads as new.
     */
    public static void markPushNotificationReceived(Context context, Bundle bundle) {

        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey(NOTIFICATION_ID_KEY)) {
            return;
        }

        String notificationId = bundle.getString(NOTIFICATION_ID_KEY);
        ReceivedNotificationIDs.markReceived(context, notificationId);
    }

    public static void markPushNotificationReceived(Context context, Map<String, String> data) {
        if (data == null) {
            return;
        }

        if (!data.containsKey(NOTIFICATION_ID_KEY)) {
            return;
        }

        String notificationId = data.get(NOTIFICATION_ID_KEY);
        ReceivedNotificationIDs.markReceived(context, notificationId);
    }

    /**
     * @deprecated will be deprecated. Use
     *             {@link Repro#applicationShouldHandlePushNotification(Context, Bundle)}.
     */
    @Deprecated
    public static boolean canHandlePushNotification(Context context, Intent intent) {
        // Logs a warning on every call, then applies the same body-key test as
        // shouldHandlePushNotification to the intent's extras. A null context, intent or extras
        // gives false.
        Log.w("io.repro.android.ReproReceiver.canHandlePushNotification(Context, Intent) will be deprecated."
                + " Use Repro.applicationShouldHandlePushNotification(Context, Bundle) instead.");

        if (context == null || intent == null) {
            return false;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }


        if (bundle.containsKey(TEXT_BUNDLE_KEY) == false) {
            return false;
        }

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The steps run in a fixed order: filter, check for a duplicate, mark, then show. The ID
        // is recorded before the notification is built, so a redelivery with the same ID is
        // dropped even if building or showing fails.
        if (context == null || intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            Log.v("Ignore push notification: bundle is null");
            return;
        }

        if (!ReproReceiver.shouldHandlePushNotification(bundle)) {
            Log.v("Ignore push notification: " + bundle.toString());
            return;
        }

        if (ReproReceiver.isAlreadyReceivedPushNotification(context, bundle)) {
            Log.v("Ignore push notification: already received: " + bundle.toString());
            return;
        }

        Log.v("Mark push notification as received: " + bundle.toString());
        ReproReceiver.markPushNotificationReceived(context, bundle);
        handlePushNotification(context, bundle);
    }

    /**
     * Stores received IDs newest-first as one comma-joined string in private shared preferences.
     * Every method is synchronized on the class, so the load, modify and save steps in
     * markReceived do not interleave between threads in this process. Writes use commit, which is
     * synchronous, hence the lint suppression.
     */
    @SuppressLint("ApplySharedPref")
    public static class ReceivedNotificationIDs {

        /**
         * Upper bound on stored IDs; markReceived trims the oldest beyond this count.
         */
        public static final int STORED_ID_COUNT_MAX = 100;

        private static final String PREFERENCE_NAME = "io.repro.android.notification";
        private static final String KEY_NAME = "io.repro.android.notification.RECEIVED_NOTIFICATION_ID";
        private static final String DELIMITER = ",";

        /**
         * A null ID is reported as new. Otherwise the list is reloaded from preferences and
         * searched linearly on every call.
         */
        synchronized public static boolean isAlreadyReceived(Context context, String notificationId) {
            if (notificationId == null) {
                return false;
            }
            List<String> receivedIds = load(context);
            return receivedIds.contains(notificationId);
        }

        /**
         * Returns an empty list when the context is null, nothing is stored, or reading throws.
         * The split result is copied into an ArrayList so callers can insert and remove entries.
         */
        synchronized private static List<String> load(Context context) {
            List<String> receivedIds = new ArrayList<>();
            if (context == null) {
                return receivedIds;
            }

            try {
                SharedPreferences psref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                String savedIds = psref.getString(KEY_NAME, "");
                if (!savedIds.isEmpty()) {
                    receivedIds.addAll(Arrays.asList(savedIds.split(DELIMITER)));
                }
            } catch (Exception e) {
            }
            return receivedIds;
        }

        /**
         * Null IDs and IDs that are already stored are ignored. An already-stored ID keeps its
         * position and is not moved to the front.
         */
        synchronized public static void markReceived(Context context, String notificationId) {
            if (notificationId == null) {
                Log.a("push notification id should be not null");
                return;
            }
            List<String> receivedIds = load(context);
            if (receivedIds.contains(notificationId)) {
                return;
            }

            // A comma would break the stored format: "a,b" would come back from the next load as
            // two IDs, "a" and "b". Such IDs are therefore refused and never recorded.
            if (notificationId.contains(DELIMITER)) {
                Log.a(
                        "Push notification ID contains unexpected char: ignore '" + notificationId + "'");
                return;
            }
            // Newest first, so trimming from the end drops the oldest. With 100 stored, adding one
            // gives 101 entries and the last one is removed.
            receivedIds.add(0, notificationId);

            // Keep only the most recent IDs.
            while (STORED_ID_COUNT_MAX < receivedIds.size()) {
                receivedIds.remove(receivedIds.size() - 1);
            }

            save(context, receivedIds);
        }

        /**
         * Joins the IDs with commas, for example ["x","y"] becomes "x,y", and commits the result.
         * Exceptions while writing are swallowed.
         */
        synchronized private static void save(Context context, List<String> receivedIds) {
            if (context == null || receivedIds == null) {
                return;
            }

            try {
                SharedPreferences psref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = psref.edit();
                StringBuilder savedIds = new StringBuilder();
                for (String notificationId : receivedIds) {
                    if (savedIds.length() != 0) {
                        savedIds.append(DELIMITER);
                    }
                    savedIds.append(notificationId);
                }
                editor.putString(KEY_NAME, savedIds.toString()).commit();
            } catch (Exception e) {
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createOrUpdateChannelIfNeeded(Context context) {
        if (context == null) {
            return;
        }

        String channelId = getChannelId(context);
        String channelName = getChannelName(context);
        if (channelId.isEmpty()) {
            Log.e("Did not create or update the notification channel. Because no channel id was specified.");
            return;
        }
        if (channelName.isEmpty()) {
            Log.e("Did not create or update the notification channel(id: " + channelId + "). Because the channel name" +
                    " was not specified.\n" +
                    "If you specify target channel id, you should also specify its channel name.");
            return;
        }

        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NOTIFICATION_CHANNEL_IMPORTANCE);
        channel.setDescription(getChannelDescription(context));
        channel.setShowBadge(getShowBadge(context));

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getDefaultSmallIcon(Context context) {
        int defaultIcon = android.R.mipmap.sym_def_app_icon;
        ApplicationInfo info = Utils.getApplicationInfo(context, 0);
        if (info != null && info.icon != 0) {
            defaultIcon = info.icon;
        }
        return defaultIcon;
    }

    /**
     * Tries three sources in order: the drawable named in the payload (for example "ic_push"
     * resolves to the app's drawable of that name), then the meta-data resource, then the app
     * icon. An unknown name resolves to 0 and falls through to the next source.
     */
    private static int getSmallIcon(Context context, Bundle bundle) {
        if (bundle.containsKey(SMALL_ICON_BUNDLE_KEY)) {
            String iconName = bundle.getString(SMALL_ICON_BUNDLE_KEY);
            if (iconName != null && !iconName.isEmpty()) {
                int iconResourceId = context.getResources()
                        .getIdentifier(iconName, "drawable", context.getPackageName());
                if (iconResourceId != 0) {
                    return iconResourceId;
                }
            }
        }
        int iconResourceId = Utils.getResourceIdFromMetaData(context, SMALL_ICON_METADATA_KEY, 0);
        if (iconResourceId != 0) {
            return iconResourceId;
        }
        return getDefaultSmallIcon(context);
    }

    /**
     * Always null, so setLargeIcon is always given null.
     */
    private static Bitmap getDefaultLargeIcon(Context context) {
        return null;
    }

    private static Bitmap getLargeIcon(Context context, Bundle bundle) {
        return getDefaultLargeIcon(context);
    }

    /**
     * Builds "repro", or "repro-<id>" when the payload has a string ID; for example, ID "123"
     * gives "repro-123". The tag and the random request code together identify the posted
     * notification.
     */
    private static String getNotificationTag(Bundle bundle) {
        String tag = ReproReceiver.NOTIFICATION_ID_KEY;
        if (bundle.getString(NOTIFICATION_ID_KEY) != null) {
            tag += "-" + bundle.getString(NOTIFICATION_ID_KEY);
        }
        return tag;
    }

    /**
     * Uses the app's label, or an empty string when ApplicationInfo can't be obtained.
     */
    private static String getDefaultTitle(Context context) {
        String name = "";
        ApplicationInfo info = Utils.getApplicationInfo(context, 0);
        if (info != null) {
            name = context.getPackageManager().getApplicationLabel(info).toString();
        }
        return name;
    }

    /**
     * Because this tests for the key rather than the value, a title key that is present but null
     * keeps the title null instead of falling back to the app label.
     */
    private static String getTitle(Context context, Bundle bundle) {
        String title;
        if (bundle.containsKey(TITLE_BUNDLE_KEY)) {
            title = bundle.getString(TITLE_BUNDLE_KEY);
        } else {
            title = getDefaultTitle(context);
        }
        return title;
    }

    private static String getDefaultText(Context context) {
        return "";
    }

    /**
     * Starts from an empty default and replaces it with the body value whenever the key is
     * present.
     */
    private static String getText(Context context, Bundle bundle) {
        String text = getDefaultText(context);
        if (bundle.containsKey(TEXT_BUNDLE_KEY)) {
            text = bundle.getString(TEXT_BUNDLE_KEY);
        }
        return text;
    }

    /**
     * Badges are shown unless the manifest meta-data turns them off.
     */
    private static boolean getShowBadge(Context context) {
        return Utils.getBooleanFromMetaData(context, SHOW_BADGE_METADATA_KEY, DEFAULT_SHOW_BADGE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int getDefaultAccentColor(Context context) {
        return 0;
    }

    /**
     * Resolves a colour resource named by manifest meta-data. Otherwise it returns 0, which is
     * Notification.COLOR_DEFAULT, meaning no accent colour.
     */
    private static int getAccentColor(Context context, Bundle bundle) {
        int colorResourceId = Utils.getResourceIdFromMetaData(context, ACCENT_COLOR_METADATA_KEY, 0);
        if (colorResourceId != 0) {
            return context.getResources().getColor(colorResourceId);
        }
        return getDefaultAccentColor(context);
    }

    /**
     * Resolves the payload's sound name among the app's raw resources. A return of 0 means nothing
     * was found, and setColorAndSound then falls back to the default sound.
     */
    private static int getSound(Context context, Bundle bundle) {
        if (bundle.containsKey(SOUND_BUNDLE_KEY)) {
            String soundName = bundle.getString(SOUND_BUNDLE_KEY);
            if (soundName != null && !soundName.isEmpty()) {
                int soundResourceId = context.getResources()
                        .getIdentifier(soundName, "raw", context.getPackageName());
                if (soundResourceId != 0) {
                    return soundResourceId;
                }
            }
        }

        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigPictureStyle(Notification.Builder builder, Bitmap image, String title, String text) {
        Notification.BigPictureStyle bigStyle = new Notification.BigPictureStyle();
        bigStyle.bigPicture(image);
        bigStyle.setBigContentTitle(title);
        bigStyle.setSummaryText(text);
        builder.setStyle(bigStyle);
    }

    private static String getDefaultBigPictureUrl(Context context) {
        return null;
    }

    /**
     * Expects a JSON object such as {"type":"JPG","url":"u"}, which yields "u". It returns null
     * when the key is absent, the JSON is invalid, a key is missing (getString throws
     * JSONException) or the type fails the pattern; for example, {"type":"mp4","url":"u"} yields
     * null.
     */
    private static String getBigPictureUrl(Context context, Bundle bundle) {
        String jsonString = bundle.getString(BIG_PICTURE_STYLE_BUNDLE_KEY);

        if (jsonString == null) {
            return getDefaultBigPictureUrl(context);
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            String type = jsonObj.getString(EXTENDED_STYLE_MEDIA_TYPE_BUNDLE_KEY);
            if (type == null || !Pattern.compile(BIG_PICTURE_IMAGE_FORMAT, Pattern.CASE_INSENSITIVE).matcher(type).matches()) {
                return getDefaultBigPictureUrl(context);
            }

            String url = jsonObj.getString(EXTENDED_STYLE_MEDIA_URL_BUNDLE_KEY);
            if (url == null) {
                return getDefaultBigPictureUrl(context);
            }

            return url;

        } catch (JSONException e) {
            return getDefaultBigPictureUrl(context);
        }
    }

    /**
     * Downloads the image with ImageLoader and scales it to the big-picture width converted to
     * pixels. Every failure reaches callback.onError: a null bitmap (reported as an unsupported
     * format), invalid computed bounds, an out-of-memory or illegal-argument error while scaling,
     * and loader errors.
     */
    private void getBigPicture(final Context context, String url, final DownloadCallback callback) {
        ImageLoader.fetch(url, null, new ImageLoader.DownloadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onError(new IllegalArgumentException("BigPicture Image format should be JPEG, GIF or PNG."));
                    return;
                }
                int viewWidth = ImageUtils.getPixelFromDip(context, BIG_PICTURE_VIEW_WIDTH_DP);
                ImageUtils.Bounds originalBounds = new ImageUtils.Bounds(bitmap.getWidth(), bitmap.getHeight());
                ImageUtils.Bounds boundsToFit = new ImageUtils.Bounds(viewWidth, 1);
                ImageUtils.Bounds scaledBounds = ImageUtils.calculateScaledBounds(originalBounds, boundsToFit, ImageUtils.BoundsScaleOptions.FIT_TO_WIDTH_SCALE);
                if (scaledBounds.isValid()) {
                    try {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBounds.getWidth(), scaledBounds.getHeight(), true);
                        callback.onSuccess(scaledBitmap);
                    } catch (OutOfMemoryError | IllegalArgumentException error) {
                        callback.onError(error);
                    }
                } else {
                    callback.onError(new IllegalArgumentException("Calculate Bounds failed. Please check parameters."));
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * All three channel defaults are empty strings, so an unconfigured manifest makes
     * createOrUpdateChannelIfNeeded skip channel creation.
     */
    private static String getDefaultChannelId(Context context) {
        return "";
    }

    private static String getDefaultChannelName(Context context) {
        return "";
    }

    private static String getDefaultChannelDescription(Context context) {
        return "";
    }

    /**
     * The channel ID is read as a plain meta-data string, unlike the name and description, which
     * are resources.
     */
    private static String getChannelId(Context context) {
        String channelId = Utils.getStringFromMetaData(context, CHANNEL_ID_METADATA_KEY, "");
        if (!channelId.isEmpty()) {
            return channelId;
        }
        return getDefaultChannelId(context);
    }

    /**
     * The name comes from a string resource referenced by meta-data. A missing resource ID or
     * empty text falls back to the empty default.
     */
    private static String getChannelName(Context context) {
        int id = Utils.getResourceIdFromMetaData(context, CHANNEL_NAME_METADATA_KEY, 0);
        if (id != 0) {
            String name = context.getResources().getString(id);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return getDefaultChannelName(context);
    }

    /**
     * Same resource lookup as the name. An empty description is passed to setDescription as an
     * empty string.
     */
    private static String getChannelDescription(Context context) {
        int id = Utils.getResourceIdFromMetaData(context, CHANNEL_DESCRIPTION_METADATA_KEY, 0);
        if (id != 0) {
            String description = context.getResources().getString(id);
            if (description != null && !description.isEmpty()) {
                return description;
            }
        }
        return getDefaultChannelDescription(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigTextStyle(Notification.Builder builder, String title, String text) {
        Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
        bigStyle.bigText(text);
        bigStyle.setBigContentTitle(title);
        builder.setStyle(bigStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setColorAndSound(Notification notification, Context context, Bundle bundle) {
        notification.color = getAccentColor(context, bundle);

        int soundResourceId = getSound(context, bundle);
        if (soundResourceId != 0) {
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResourceId);
        }
        else {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notify(Notification notification, Context context, Bundle bundle, int requestCode) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String tag = getNotificationTag(bundle);
        notificationManager.notify(tag, requestCode, notification);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showPlainStyleNotification(Notification.Builder builder, Context context, Bundle bundle, int requestCode) {
        Notification notification = builder.getNotification();

        setColorAndSound(notification, context, bundle);
        notify(notification, context, bundle, requestCode);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showBigTextStyleNotification(Notification.Builder builder, Context context, Bundle bundle, int requestCode) {
        setBigTextStyle(builder, getTitle(context, bundle), getText(context, bundle));
        Notification notification = builder.getNotification();

        setColorAndSound(notification, context, bundle);
        notify(notification, context, bundle, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showBigPictureStyleNotification(Notification.Builder builder, Context context, Bundle bundle, int requestCode, Bitmap bitmap) {
        setBigPictureStyle(builder, bitmap, getTitle(context, bundle), getText(context, bundle));
        Notification notification = builder.getNotification();
        setColorAndSound(notification, context, bundle);
        notify(notification, context, bundle, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handlePushNotification(Context context, Bundle bundle) {
        // A distinct request code keeps each notification's PendingIntent separate. PendingIntents
        // that differ only in extras count as equal, so a reused code could make taps deliver
        // another notification's payload.
        int requestCode = mRandom.nextInt();

        // Copies every payload extra into the tap intent so that IntentHandler receives the full
        // push data.
        Intent intent = new Intent(context, io.repro.android.notification.IntentHandler.class);
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(getTitle(context, bundle));
        builder.setContentText(getText(context, bundle));
        builder.setSmallIcon(getSmallIcon(context, bundle));

        Bitmap largeIconBitmap = getLargeIcon(context, bundle);
        builder.setLargeIcon(largeIconBitmap);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        // The check uses both the app's target SDK and the device version. If no channel ID is
        // configured, the channel ID set on the builder is empty.
        if (Utils.getApplicationTargetSDKVersion(context) >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification, so changes to the manifest name or description reach the
            // channel before the builder refers to it.
            createOrUpdateChannelIfNeeded(context);
            builder.setChannelId(getChannelId(context));
        }

        // Final copies captured by the anonymous callback below.
        final Notification.Builder finalBuilder = builder;
        final Context finalContext = context;
        final Bundle finalBundle = bundle;
        final int finalRequestCode = requestCode;
        // Success shows the picture layout. Any failure still shows the notification, in big-text
        // layout, so the push is never lost because of the image.
        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                showBigPictureStyleNotification(finalBuilder, finalContext, finalBundle, finalRequestCode, bitmap);
            }

            @Override
            public void onError(Throwable error) {
                showBigTextStyleNotification(finalBuilder, finalContext, finalBundle, finalRequestCode);
            }
        };

        // A null URL means no image or an unsupported type, so big text is posted immediately
        // without a download.
        String bigPictureUrl = getBigPictureUrl(context, bundle);
        if (bigPictureUrl != null) {
            getBigPicture(context, bigPictureUrl, downloadCallback);
        }
        else {
            showBigTextStyleNotification(builder, context, bundle, requestCode);
        }
    }

}
