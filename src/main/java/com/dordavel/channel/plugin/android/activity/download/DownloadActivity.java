/*
 * Full-screen progress screen that downloads one file named by its intent extras, then closes
 * itself with a result code. onCreate reads the url, filename and type extras, asks for storage
 * permission only below Android 10, and hands the work to DownloadPresenter. The presenter reports
 * back through onProgressUpdate, onDownloadComplete or onError. Every exit goes through
 * finish(int), which closes without a transition and uses DOWNLOAD_COMPLETE, DOWNLOAD_CANCEL or
 * DOWNLOAD_FAILED.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Const;
import com.dordavel.channel.plugin.android.util.FileUtils;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.rxpermission.RxPermissions;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.handler.SimpleAnimationListener;
import com.dordavel.channel.plugin.android.view.layout.DownloadProgressBar;

import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public class DownloadActivity extends BaseActivity
    implements DownloadContract.View, View.OnClickListener {

  private DownloadContract.Presenter presenter;

  private ChImageView imageDone;
  private ChFrameLayout buttonCancel;
  private DownloadProgressBar progress;

  @Override public void finish(int result) {
    super.finish(result, Transition.NONE);
  }

  /**
   * Any click finishes with DOWNLOAD_CANCEL, but only the cancel button first stops the running
   * download.
   */
  @Override public void onClick(View view) {
    if (view.getId() == R.id.ch_buttonDownloadCancel) {
      this.presenter.cancel();
    }

    finish(Const.DOWNLOAD_CANCEL);
  }

  /**
   * Returns true whenever both the url and filename extras exist, whether or not the download
   * later succeeds; otherwise it returns false and starts nothing. The type extra may be null.
   */
  @Override @Initializer public boolean onCreate() {
    init(R.layout.ch_plugin_activity_download);

    progress = findViewById(R.id.ch_progressDownload);
    imageDone = findViewById(R.id.ch_imageDownloadDone);
    buttonCancel = findViewById(R.id.ch_buttonDownloadCancel);

    buttonCancel.setOnClickListener(this);

    this.bindPresenter(presenter = new DownloadPresenter(this, this));

    if (getIntent() != null) {
      String url = getIntent().getStringExtra("url");
      String filename = getIntent().getStringExtra("filename");
      String type = getIntent().getStringExtra("EXTRA_TYPE");

      if (url != null && filename != null) {
        // From Android 10 on, files go through MediaStore, so no permission is requested. Below
        // that, WRITE_EXTERNAL_STORAGE must be granted or the screen ends with DOWNLOAD_FAILED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          if (presenter != null) {
            this.presenter.download(url, filename, type);
          } else {
            this.finish(Const.DOWNLOAD_FAILED);
          }
        } else {
          RxPermissions rxPermissions = new RxPermissions(this);
          rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe(granted -> {
                if (granted && presenter != null) {
                  this.presenter.download(url, filename, type);
                } else {
                  this.finish(Const.DOWNLOAD_FAILED);
                }
              });
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Replaces the progress bar and cancel button with the done icon and opens the file when asked,
   * showing a toast if opening throws. It finishes only once the icon's entry animation ends.
   */
  @Override public void onDownloadComplete(Uri uri, String filename, boolean needToOpen) {
    imageDone.setVisibility(View.VISIBLE);
    buttonCancel.setVisibility(View.GONE);
    progress.setVisibility(View.GONE);

    if (needToOpen) {
      try {
        FileUtils.openFile(this, uri);
      } catch (Exception e) {
        Toast.makeText(this, ResUtils.getString("ch.chat.unknown_file"), Toast.LENGTH_SHORT).show();
      }
    }

    Animation anim = AnimationUtils.loadAnimation(this, R.anim.ch_plugin_dialog_in);
    anim.setAnimationListener(new SimpleAnimationListener() {
      @Override public void onAnimationEnd(Animation animation) {
        finish(Const.DOWNLOAD_COMPLETE);
      }
    });

    imageDone.startAnimation(anim);
  }

  /**
   * A non-null message appears in a dialog whose OK button finishes with DOWNLOAD_FAILED; a null
   * message finishes at once.
   */
  @Override public void onError(String msg) {
    if (msg != null) {
      new ChannelDialog(this)
          .setDescription(msg)
          .addButton(ButtonType.OK, v -> finish(Const.DOWNLOAD_FAILED))
          .show();
    } else {
      finish(Const.DOWNLOAD_FAILED);
    }
  }

  @Override public void onProgressUpdate(int percent) {
    progress.setProgress(percent);
  }

  /**
   * Back presses are ignored, so the screen closes only through cancel, completion or failure.
   */
  @Override public void onBackPressed() {}

  @Override public void onPause() {
    super.onPause();

    // Suppresses the exit animation whenever the activity pauses.
    overridePendingTransition(0, 0);
  }
}
