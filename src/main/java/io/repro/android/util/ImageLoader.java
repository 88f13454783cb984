/*
 * Fetches an image from a URL off the caller's thread and reports the decoded bitmap or the
 * failure through a two-method callback. The download and decode are queued as one task on the
 * shared ReproThread. The outcome is first wrapped in a Runnable and only then delivered. That
 * split lets the same result either run in place or be posted to the caller's handler.
 */
package io.repro.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import io.repro.android.ReproThread;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    public interface DownloadCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Throwable error);
    }

    private ImageLoader() {
    }

    /**
     * Downloads and decodes the image on ReproThread; the callback runs on callbackHandler, or on
     * ReproThread when it is null. A stream that doesn't decode gives onSuccess(null).
     */
    public static void fetch(final String url, final Handler callbackHandler, final DownloadCallback callback) {
        ReproThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                // Try-with-resources closes the stream whether decoding returns or throws. A
                // malformed url makes new URL throw, and that exception reaches onError as well.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bitmap);
                        }
                    };
                } catch (final Exception | OutOfMemoryError error) {
                    // OutOfMemoryError is caught alongside exceptions, so an image too large to
                    // decode reaches onError instead of escaping the task; other Errors still
                    // propagate.
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    };
                }
                // Without a handler the callback runs inside this ReproThread task, so it must not
                // assume the main thread.
                if (callbackHandler == null) {
                    result.run();
                } else {
                    callbackHandler.post(result);
                }
            }
        });
    }
}
