/*
 * Downloads a URL and saves the body as a shared file, reporting progress and the outcome to the
 * view. download builds a one-off OkHttp and Retrofit client whose network interceptor wraps each
 * body in ProgressResponseBody, then maps the response through handleDownload. That step writes
 * through MediaStore on Android 10 and above, and below it writes to a public folder and runs a
 * media scan. Both paths store the file under a ChannelPlugin subfolder of Pictures, Movies or
 * Downloads, picked by type, and return null on failure. The subscription is kept so cancel and
 * release can stop it.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.ChannelFileProvider;
import com.dordavel.channel.plugin.android.network.DownloadApi;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.network.RetrofitInterceptor;
import com.dordavel.channel.plugin.android.network.ServiceFactory;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.FileUtils;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.channel.plugin.android.util.RandomUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.okhttp3.MediaType;
import com.dordavel.okhttp3.OkHttpClient;
import com.dordavel.okhttp3.Response;
import com.dordavel.okhttp3.ResponseBody;
import com.dordavel.okio.Buffer;
import com.dordavel.okio.BufferedSink;
import com.dordavel.okio.BufferedSource;
import com.dordavel.okio.ForwardingSource;
import com.dordavel.okio.Okio;
import com.dordavel.okio.Source;
import com.dordavel.retrofit2.Retrofit;
import com.dordavel.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DownloadPresenter extends AbstractPresenter<DownloadContract.View>
    implements DownloadContract.Presenter {

  private DownloadContract.View view;
  private Activity activity;
  private Subscription downloadSubscription;

  public DownloadPresenter(DownloadContract.View view, Activity activity) {
    super(view);

    this.activity = activity;
    this.view = view;
  }

  @Override public void init() {}

  /**
   * Returns the same pending column for every type; a row with it set to 1 stays hidden from other
   * apps until it is cleared.
   */
  @TargetApi(Build.VERSION_CODES.Q)
  private String getPendingKey(String type) {
    return MediaStore.Images.Media.IS_PENDING;
  }

  /**
   * Below Android 10 it creates the public ChannelPlugin folder and returns false if that folder
   * is missing and cannot be made. From Android 10 on it always returns true, because MediaStore
   * places the files.
   */
  private boolean createDirectory(String type) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      try {
        File destinationDir = new File(
            Environment.getExternalStoragePublicDirectory(
                getDownloadRootPath(type)), "ChannelPlugin");

        if (!destinationDir.exists() && !destinationDir.mkdirs()) {
          throw new Exception("Directory can not created.");
        }
      } catch (Exception e) {
        return false;
      }
    }

    return true;
  }

  /**
   * Inserts a new row into the Images, Video or Downloads collection of the primary external
   * volume, chosen by type. Null or any other type, such as "file", goes to Downloads. The insert
   * may return null.
   */
  @TargetApi(Build.VERSION_CODES.Q)
  private Uri getUri(ContentResolver resolver, String type, ContentValues contentValues) {
    Uri uri;
    if (type == null) {
      type = "";
    }

    switch (type) {
      case "image":
        uri = resolver.insert(MediaStore.Images.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

        break;
      case "video":
        uri = resolver.insert(MediaStore.Video.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

        break;
      default:
        uri = resolver.insert(MediaStore.Downloads.getContentUri(
            MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
    }

    return uri;
  }

  /**
   * Maps "image" to Pictures, "video" to Movies, and anything else, including null, to Downloads.
   */
  private String getDownloadRootPath(String type) {
    if (type != null) {
      String path;

      switch (type) {
        case "image":
          path = Environment.DIRECTORY_PICTURES;

          break;
        case "video":
          path = Environment.DIRECTORY_MOVIES;

          break;
        default:
          path = Environment.DIRECTORY_DOWNLOADS;
      }

      return path;
    }

    return Environment.DIRECTORY_DOWNLOADS;
  }

  /**
   * Image and video rows take their MIME type from the response's Content-Type, or an empty string
   * when that is absent; other rows derive it from the filename. Every row starts pending, with
   * the given relative path.
   */
  private ContentValues getValues(
      String filename, String type, ResponseBody responseBody, String rootPath) {

    ContentValues contentValues = new ContentValues();
    MediaType contentType = responseBody.contentType();
    String mime = contentType != null ? contentType.toString() : "";

    if (type == null) {
      type = "";
    }

    switch (type) {
      case "image":
      case "video":
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Downloads.MIME_TYPE, mime);

        break;
      default:
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.Downloads.MIME_TYPE, FileUtils.getMimeType(filename));
    }

    contentValues.put(getPendingKey(type), 1);
    contentValues.put(MediaStore.Downloads.RELATIVE_PATH, rootPath);

    return contentValues;
  }

  /**
   * Example: type "image" gives the relative path Pictures/ChannelPlugin in the Images collection.
   * The whole body is read into memory with bytes() and written to the new row. On any exception
   * the half-written row is deleted and null is returned.
   */
  private Uri applyDownloadFrom29(
      Activity activity, String filename, String type, ResponseBody responseBody) {

    ContentResolver resolver = activity.getContentResolver();
    String rootPath = getDownloadRootPath(type) + File.separator + "ChannelPlugin";

    ContentValues contentValues = getValues(filename, type, responseBody, rootPath);
    Uri uri = getUri(resolver, type, contentValues);

    String pendingKey = getPendingKey(type);

    if (uri != null) {
      try {
        try (ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(uri, "w", null)) {
          if (parcelFileDescriptor != null) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {
              fileOutputStream.write(responseBody.bytes());
            }
          }
        }

        // The first update re-sends all the values with pending still at 1; the second, after
        // clear, changes only the pending flag to 0, which makes the file visible.
        resolver.update(uri, contentValues, null, null);
        contentValues.clear();
        contentValues.put(pendingKey, 0);
        resolver.update(uri, contentValues, null, null);
      } catch (Exception e) {
        L.e(e.getMessage());
        try {
          resolver.delete(uri, null, null);
        } catch (Exception ignore) {}
        uri = null;
      }
    }

    return uri;
  }

  /**
   * Here type is already a directory name from getDownloadRootPath, not the raw type.
   */
  @TargetApi(Build.VERSION_CODES.P)
  private Uri applyDownloadUntil29(
      Activity activity, String filename, ResponseBody responseBody, String type) {

    try {
      String destPath = String.format("%s/%s/%s",
          Environment.getExternalStoragePublicDirectory(type).getAbsolutePath(),
          "ChannelPlugin",
          filename);
      File destDir = new File(Environment.getExternalStoragePublicDirectory(type), "ChannelPlugin");
      // Rejects filenames that resolve outside the ChannelPlugin folder: "../a.txt" canonicalizes
      // to the parent folder, so null is returned.
      if (!new File(destPath).getCanonicalPath()
          .startsWith(destDir.getCanonicalPath() + File.separator)) {
        return null;
      }
      // The body is first streamed into a random 16-character file in the external cache, then
      // copied to the destination. The finally block removes the temp file whether or not the copy
      // worked.
      String tempPath = String.format("%s/%s",
          activity.getExternalCacheDir(),
          RandomUtils.getRandomString(16));

      File inFile = new File(tempPath);
      File out = new File(destPath);

      try {
        BufferedSource source = responseBody.source();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(tempPath)))) {
          sink.writeAll(source);
        }

        try (FileChannel inChannel = new FileInputStream(tempPath).getChannel();
            FileChannel outChannel = new FileOutputStream(destPath).getChannel()) {
          inChannel.transferTo(0, inChannel.size(), outChannel);
        }
      } finally {
        if (inFile.exists()) {
          inFile.delete();
        }
      }

      // Starts a media scan of the new file and returns a FileProvider content Uri instead of a
      // file path. Any exception above yields null.
      Executor.startFileMediaScan(activity, out);
      return ChannelFileProvider.getUriForFile(activity, out);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Chooses the write path by OS level; below Android 10 the type is first turned into its public
   * directory name.
   */
  private Uri handleDownload(
      Activity activity, String filename, String type, ResponseBody responseBody) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return applyDownloadFrom29(activity, filename, type, responseBody);
    } else {
      return applyDownloadUntil29(activity, filename, responseBody, getDownloadRootPath(type));
    }
  }

  /**
   * Fails fast with the common error when the folder cannot be made. Otherwise the response is
   * saved inside the Observable's map step. The view is told to open the file only when type is
   * neither "image" nor "video", and onSuccessWithNull reports the common error.
   */
  @Override public void download(String url, String filename, String type) {
    boolean canWrite = createDirectory(type);
    if (!canWrite) {
      view.onError(ResUtils.getString("ch.common_error"));
      return;
    }

    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new RetrofitInterceptor())
        .addNetworkInterceptor(chain -> {
          Response originalResponse = chain.proceed(chain.request());
          if (originalResponse.body() != null) {
            return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body()))
                .build();
          } else {
            return originalResponse;
          }
        })
        .build();

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(ServiceFactory.getRestEndPoint())
        .client(client)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();

    DownloadApi downloadApi = retrofit.create(DownloadApi.class);
    Observable<Uri> o = downloadApi.download(url)
        .map(responseBody -> handleDownload(activity, filename, type, responseBody));

    this.downloadSubscription = new Api<>(o).run(new RestSubscriber<Uri>() {
      @Override public void onError(RetrofitException error) {
        DownloadPresenter.this.view.onError(error.getMessage());
      }

      @Override public void onSuccess(@NonNull Uri uri) {
        DownloadPresenter.this.view.onDownloadComplete(uri, filename, !"image".equals(type) && !"video".equals(type));
      }

      @Override public void onSuccessWithNull() {
        DownloadPresenter.this.view.onError(ResUtils.getString("ch.common_error"));
      }
    });
  }

  @Override public void release() {
    super.release();

    cancel();
  }

  /**
   * Does nothing when no download is running or it has already ended; otherwise it unsubscribes
   * and drops the reference.
   */
  @Override public void cancel() {
    if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
      downloadSubscription.unsubscribe();
      downloadSubscription = null;
    }
  }

  /**
   * Response body that passes the wrapped body's length and type through and counts bytes as they
   * are read, posting percent changes to the view on the UI thread. With a null wrapped body the
   * length is 0 and the type is null.
   */
  public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
      this.responseBody = responseBody;
    }

    @Override public long contentLength() {
      return responseBody != null ? responseBody.contentLength() : 0;
    }

    @Override public MediaType contentType() {
      return responseBody != null ? responseBody.contentType() : null;
    }

    /**
     * Built once and cached, so bytes() and every later source() call share one counting stream
     * over the single-use network body.
     */
    @Override public BufferedSource source() {
      if (bufferedSource == null) {
        bufferedSource = Okio.buffer(source(responseBody.source()));
      }

      return bufferedSource;
    }

    private void handleProgress(int percent) {
      activity.runOnUiThread(() -> view.onProgressUpdate(percent));
    }

    private Source source(Source source) {
      return new ForwardingSource(source) {
        private long totalBytesRead = 0;
        private int progress = 0;

        // End of stream (-1) adds nothing. Example: 512 of 2048 bytes read gives 25, which is
        // posted only if it differs from the last value. An unknown length (-1) gives a negative
        // percent that is skipped, and a zero length throws on division; the catch swallows that,
        // so reading goes on without progress.
        @Override public long read(Buffer sink, long byteCount) throws IOException {
          long bytesRead = super.read(sink, byteCount);

          totalBytesRead += bytesRead != -1 ? bytesRead : 0;

          try {
            int currentProgress = (int) (totalBytesRead * 100 / contentLength());
            if (currentProgress >= 0 && currentProgress != progress) {
              progress = currentProgress;
              handleProgress(progress);
            }
          } catch (Exception ignore) {}

          return bytesRead;
        }
      };
    }
  }
}
