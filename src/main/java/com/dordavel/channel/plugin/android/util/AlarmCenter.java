/*
 * Gives a notification alert that follows the ringer mode: nothing when silent, one short
 * vibration on vibrate, and the bundled ringtone on normal. The delayed variant shares one static
 * timer. A call while that timer is pending cancels it and starts a new one instead of alerting,
 * so a burst of calls gives one alert.
 */
package com.dordavel.channel.plugin.android.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AlarmCenter {
    /**
     * Pending quiet-window timer shared by every caller; while it is active, delayed alarms give
     * no alert.
     */
    private static Subscription subscription;

    public static void alarm(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // A ringer mode outside these three cases gives no alert.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate(context);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                sound(context);
                break;
        }
    }

    /**
     * Example with delay 1000: a call at 0 alerts and opens a window until 1000. A call at 500
     * cancels it without alerting and opens a window until 1500. A call at 1200 is therefore also
     * silent. A call at 3000 finds the timer finished and alerts.
     */
    public static void alarm(final Context context, Long delayInMillis) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        } else {
            alarm(context);
        }

        // The handlers do nothing; the subscription only has to stay active for the delay to mark
        // the quiet window.
        subscription = Observable.just(0)
            .delay(delayInMillis, TimeUnit.MILLISECONDS)
            .subscribe(
                (dummy) -> {
                },
                throwable -> {
                }
            );
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id of the bundled
     * ringtone.
     */
    private static void sound(Context context) {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.ch_plugin_ringtone);

        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build();

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(attributes);
            mediaPlayer.setDataSource(context, uri);

            // prepare is synchronous; an IOException here or from setDataSource releases the
            // player and only logs.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // A new player is made for each alert and is released once playback completes.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (IOException e) {
            mediaPlayer.release();
            L.w(e.getMessage());
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrates only when the device has a vibrator and the VIBRATE permission is declared in
        // the manifest.
        if (vibrator.hasVibrator() && Utils.hasPermissionInManifest(context, Manifest.permission.VIBRATE)) {
            final long[] pattern = new long[]{0, 500, 110}; // 0.5초 진동 후 0.11초 휴식, 반복 없음
            vibrator.vibrate(pattern, -1);
        }
    }
}
