package com.dordavel.channel.plugin.android.view.external.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo album's page image: the whole photo fitted in the view, its taps told through a
 * PhotoViewAttacher.
 */
public class PhotoView extends AppCompatImageView {

  private final PhotoViewAttacher attacher;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhotoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setScaleType(ScaleType.FIT_CENTER);
    attacher = new PhotoViewAttacher(this);
  }

  public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
    attacher.setOnPhotoTapListener(listener);
  }
}
