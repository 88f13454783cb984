/*
 * Static helpers that turn user actions into Android intents: opening links, email and phone
 * numbers, picking files, taking a photo, playing video full screen and media-scanning saved
 * files. Link handling first gives the plugin listener from ChannelIO the chance to consume a URL,
 * and only falls through to an intent if it does not. takePhoto and openFilePicker start
 * activities for a result under request codes from Const, and the photo flow keeps its target file
 * in a static field that the result handler reads back through getTempPhotoFile.
 */
package com.dordavel.channel.plugin.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.activity.video.VideoViewerActivity;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.global.ChannelFileProvider;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Executor {
    /**
     * Last file created by takePhoto, kept between startActivityForResult and the activity result;
     * a later takePhoto call replaces it.
     */
    private static File tempPhotoFile;

    /**
     * True only for a non-null context on a device that reports the telephony feature.
     */
    public static boolean canCall(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Does nothing for a null context or link; for a URL or EMAIL type it opens the matching
     * intent unless the plugin listener handles the click.
     */
    public static void executeLinkAction(Context context, String linkValue, LinkType type) {
        if (context == null || linkValue == null) {
            return;
        }

        ChannelPluginListener listener = ChannelIO.getListener();

        // A listener whose onUrlClicked returns true takes over the click and suppresses the
        // default action.
        boolean allow = true;
        if (listener != null && listener.onUrlClicked(linkValue)) {
            allow = false;
        }

        if (allow) {
            IntentUtils intent;
            switch (type) {
                case URL:
                    // A URI that UriUtils accepts goes through IntentUtils.setUrl; anything else
                    // is tried as a raw ACTION_VIEW, with a localized toast if no activity can
                    // start it.
                    if (UriUtils.isValidUri(linkValue)) {
                        intent = IntentUtils.setUrl(context, linkValue);
                    } else {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(linkValue));
                        try {
                            context.startActivity(viewIntent);
                            return;
                        } catch (Exception e) {
                            Toast.makeText(context, ResUtils.getString("ch.toast.invalid_uri"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    break;
                case EMAIL:
                    intent = IntentUtils.setEmail(context, linkValue);
                    break;
                // Link types other than URL and EMAIL are ignored, which also keeps intent from
                // being used while unassigned.
                default:
                    return;
            }
            intent.startActivity();
        }
    }

    /**
     * Creates an empty .jpg in the app cache dir with a timestamp prefix; createTempFile adds
     * random characters so names stay unique, and null is returned if creation fails.
     */
    @SuppressLint("SimpleDateFormat")
    private static File getPhotoFile(Context context) {
        File photo = null;
        try {
            String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            photo = File.createTempFile(photoName, ".jpg", context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }

    public static File getTempPhotoFile() {
        return tempPhotoFile;
    }

    /**
     * Drops the first 7 characters (the length of "mailto:") or the first 4 (the length of "tel:")
     * before passing the rest on; any other value is treated as a URL.
     */
    public static void handleLinkButtonAction(Context context, String linkValue) {
        if (UriUtils.isMailToUri(linkValue)) {
            linkValue = linkValue.substring(7);
            openEmail(context, linkValue);
        } else if (UriUtils.isTelUri(linkValue)) {
            linkValue = linkValue.substring(4);
            openCall(context, linkValue);
        } else {
            executeLinkAction(context, linkValue, LinkType.URL);
        }
    }

    /**
     * Formats the number with ParseUtils and opens the dialer only when the number is non-empty
     * and the device can call.
     */
    public static void openCall(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && Executor.canCall(context)) {
            String formatCallNumber = ParseUtils.formatPhoneNumber(context, phoneNumber);
            IntentUtils.setPhone(context, formatCallNumber).startActivity();
        }
    }

    public static void openEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        IntentUtils.setEmail(context, email).startActivity();
    }

    public static void openExternalBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentUtils.setExternalBrowser(context, url).startActivity();
    }

    public static void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        // The result arrives under request code REQUEST_FILE_PICKER. Multiple selection is allowed, so the result
        // may carry several URIs.
        activity.startActivityForResult(intent, Const.REQUEST_FILE_PICKER);
    }

    public static void startFileMediaScan(Context context, File file) {
        // Passes null MIME types and a null callback, so the scanner infers the type from the file
        // and completion is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void startFileMediaScan(Context context, String path) {
        startFileMediaScan(context, new File(path));
    }

    /**
     * Start a full screen video activity
     *
     * @param context  Context to use
     * @param video    Target file entity to play video
     * @param playTime play time is used to resume video
     */
    public static void startFullScreenVideo(Context context, com.dordavel.channel.plugin.android.model.rest.File video,
            long playTime) {
        IntentUtils.setNextActivity(context, VideoViewerActivity.class).putExtra("filename", video.getName())
                .putExtra("url", video.getUrl())
                .putExtra("EXTRA_START_AT", playTime).startActivity();
    }

    /**
     * Returns false if the cache file cannot be made or no camera app can handle the capture
     * intent; the result arrives under REQUEST_TAKE_PHOTO.
     */
    public static boolean takePhoto(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = getPhotoFile(activity);
        if (photo == null) {
            return false;
        } else {
            // Stored before the intent is resolved, so tempPhotoFile is already replaced even when
            // false is returned below.
            tempPhotoFile = photo;
        }
        // The camera app writes into this file through a content URI from ChannelFileProvider
        // instead of returning a thumbnail.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ChannelFileProvider.getUriForFile(activity, photo));
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(takePictureIntent, Const.REQUEST_TAKE_PHOTO);
            return true;
        } else {
            return false;
        }
    }
}
