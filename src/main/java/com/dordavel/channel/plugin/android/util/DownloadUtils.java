/*
 * Downloads a URL to public external storage and reports progress, completion or failure to a
 * ProgressListener, with every listener call posted to the activity's UI thread. downloadFile
 * picks the target folder (a ChannelPlugin folder under Pictures for images, otherwise Downloads),
 * rejects file names that resolve outside that folder, and hands off to download. download sends
 * an asynchronous OkHttp request through a network interceptor that wraps each response body in
 * ProgressResponseBody, so reads of the body produce percent updates. The body is first written to
 * a randomly named file in the external cache, then copied to the first free numbered variant of
 * the target name and media-scanned. The cache file is deleted once the response handler finishes.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.dordavel.channel.plugin.android.util.io.FilenameUtils;
import com.dordavel.okhttp3.Call;
import com.dordavel.okhttp3.Callback;
import com.dordavel.okhttp3.Interceptor;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.OkHttpClient;
import com.dordavel.okhttp3.Request;
import com.dordavel.okhttp3.Response;
import com.dordavel.okhttp3.ResponseBody;
import com.dordavel.okio.Buffer;
import com.dordavel.okio.BufferedSink;
import com.dordavel.okio.BufferedSource;
import com.dordavel.okio.ForwardingSource;
import com.dordavel.okio.Okio;
import com.dordavel.okio.Source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.Random;

public class DownloadUtils {
    public interface ProgressListener {
        void update(int percent);

        void done(String path);

        void error(Call call, String message);
    }

    /**
     * Delegates type and length to the wrapped body and counts the bytes that pass through its
     * source to work out a download percentage.
     */
    public static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private final Activity activity;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(Activity activity, ResponseBody responseBody, ProgressListener progressListener) {
            this.activity = activity;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        /**
         * The buffered source is built once and cached because reading consumes the stream, so
         * later calls must share one counting wrapper and one running total.
         */
        @Override public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                public long totalBytesRead = 0L;
                public int progress = 0;

                // Each read adds its byte count to the running total and reports the percent of
                // contentLength reached so far.
                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At end of stream the underlying read returns -1, which must not be
                    // subtracted from the total.
                    totalBytesRead = totalBytesRead + (bytesRead != -1 ? bytesRead : 0);
                    // A length below zero means the server sent no length, so no percentage can be
                    // computed and only the bytes are passed on.
                    if (responseBody.contentLength() < 0) {
                        return bytesRead;
                    }
                    try {
                        // Integer percent, for example 512 bytes read of 2048 gives 51200 / 2048 =
                        // 25; a length of zero throws here and is swallowed by the empty catch
                        // below.
                        int percent = (int) ((totalBytesRead * 100) / responseBody.contentLength());
                        // Posts to the UI thread only when the whole percent changes, so a large
                        // body yields at most about 101 updates rather than one per read.
                        if (percent != progress) {
                            progress = percent;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressListener.update(percent);
                                }
                            });
                        }

                    } catch (Exception e) {
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Alphabet for the temporary file name: ten digits and 26 lowercase letters, from which
     * getRandomString draws 16 characters.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    /**
     * Holds the call started by download; downloadFile creates a new instance for every download,
     * so each call has its own field.
     */
    private Call call;

    /**
     * Returns the enqueued call so the caller can cancel it, or null when the temporary path
     * cannot be built, in which case listener.error has already been posted with a null call.
     */
    private Call download(final Activity activity, String url, final String savePath, final ProgressListener listener) {
        final String tempPath;
        try {
            // The body is saved under a random 16-character name in the app's external cache dir,
            // so a download that fails partway leaves nothing at the destination.
            tempPath = activity.getExternalCacheDir() + "/" + getRandomString(16);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.error(null, "Cannot find path");
                }
            });
            return null;
        }
        Request request = new Request.Builder().url(url).build();

        // A network interceptor is used so that the body being wrapped is the one read off the
        // wire, letting ProgressResponseBody count the actual transfer.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(activity, originalResponse.body(), listener))
                                .build();
                    }
                })
                .build();
        call = client.newCall(request);
        if (call != null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    L.e(e.getMessage());
                    if (listener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.error(call, e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Draining the body through the progress-counting source here is what
                        // triggers the update callbacks; writeAll blocks on this OkHttp worker
                        // thread until the body ends.
                        BufferedSink sink = Okio.buffer(Okio.sink(new File(tempPath)));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }

                        FileChannel src = new FileInputStream(tempPath).getChannel();
                        String lastSavePath = null;
                        // Tries the requested name first, then "name (2).ext", "name (3).ext" and
                        // so on, taking the first one that does not exist; for example, if a.pdf
                        // exists, the file becomes "a (2).pdf".
                        for (int i = 1; i < Integer.MAX_VALUE; i++) {
                            String filePath = getSavePath(savePath, i);
                            File file = new File(filePath);
                            if (!file.exists()) {
                                lastSavePath = filePath;
                                break;
                            }
                        }
                        // If every candidate exists, the method returns without calling done or
                        // error; the finally block still deletes the cache file.
                        if (lastSavePath == null) {
                            return;
                        }
                        FileChannel dst = null;
                        try {
                            dst = new FileOutputStream(lastSavePath).getChannel();
                            // Copies the whole cache file to the chosen path in one channel
                            // transfer; the finally block closes both channels even if the copy
                            // throws.
                            src.transferTo(0, src.size(), dst);
                        } finally {
                            src.close();
                            if (dst != null) {
                                dst.close();
                            }
                        }
                        // Asks the media scanner to index the new file so it appears in gallery
                        // and file apps.
                        Executor.startFileMediaScan(activity, lastSavePath);
                        String donePath = lastSavePath;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.done(donePath);
                            }
                        });

                    } catch (final Exception e) {
                        // Any failure while writing or copying closes the response and is reported
                        // to the listener on the UI thread together with the call.
                        response.close();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.error(call, e.getMessage());
                            }
                        });
                    } finally {
                        // Runs after every outcome, including success and the early return, so the
                        // random-named cache file never builds up.
                        FileUtils.deleteFile(new File(tempPath));
                    }
                }
            });
        }
        return call;
    }

    /**
     * Returns null without starting a request if url or filename is null, if the Pictures
     * subfolder cannot be created, or if the file name resolves outside the chosen folder.
     */
    public static Call downloadFile(final Activity activity, String url, String filename, boolean isImage, final ProgressListener listener) {
        String savePath;

        if (url == null || filename == null) {
            return null;
        }

        DownloadUtils downloadUtils = new DownloadUtils();
        File baseDirectory;

        // Images go into a ChannelPlugin folder under the public Pictures directory, which must
        // exist or be created first; all other files go straight into Downloads.
        if (isImage) {
            File saveFile = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "ChannelPlugin");

            if (!FileUtils.createDirectory(saveFile)) {
                return null;
            }
            baseDirectory = saveFile;
            savePath = String.format("%s/%s", saveFile.getAbsolutePath(), filename);
        } else {
            baseDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            savePath = String.format("%s/%s",
                baseDirectory.getAbsolutePath(), filename);
        }

        // Rejects names such as "../x" that would let the joined path escape the base folder.
        if (!isInsideDirectory(baseDirectory, savePath)) {
            return null;
        }

        return downloadUtils.download(activity, url, savePath, listener);
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * check, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, String path) {
        try {
            String base = directory.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as "/dl2/x" from matching a base of
            // "/dl", and it also rejects a target that is the base folder itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a name of the given length from ALLOWED_CHARACTERS using a new java.util.Random on
     * each call.
     */
    private static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Try 1 returns defaultPath unchanged; later tries insert " (n)" before the extension, for
     * example "/p/photo.jpg" with 3 gives "/p/photo (3).jpg".
     */
    private static String getSavePath(String defaultPath, int tryCount) {
        if (tryCount == 1) {
            return defaultPath;
        } else {
            String path = FilenameUtils.getFullPathNoEndSeparator(defaultPath);
            String name = FilenameUtils.getBaseName(defaultPath);
            String extension = FilenameUtils.getExtension(defaultPath);
            String extensionPart = "";

            if (!TextUtils.isEmpty(extension)) {
                extensionPart = String.format(".%s", extension);
            }

            // With no extension the suffix is left off, so "/p/readme" with 3 gives "/p/readme
            // (3)"; Locale.US keeps the number in ASCII digits.
            return String.format(Locale.US, "%s/%s (%d)%s", path, name, tryCount, extensionPart);
        }
    }
}
