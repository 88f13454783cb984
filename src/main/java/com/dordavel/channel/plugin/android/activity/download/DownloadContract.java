/*
 * Ties DownloadActivity to DownloadPresenter: the presenter starts or cancels a download and
 * reports the progress percent, an error, or the saved file's Uri back to the view.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.net.Uri;

import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;

public interface DownloadContract {

  interface View extends BaseView {
    void onDownloadComplete(Uri uri, String filename, boolean needToOpen);
    void onError(String msg);
    void onProgressUpdate(int percent);
  }

  interface Presenter extends BasePresenter {
    void download(String url, String filename, String type);
    void cancel();
  }
}
