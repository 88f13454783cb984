/*
 * Turns single taps on an ImageView into positions relative to the shown photo. The constructor
 * installs this object as the view's touch listener and feeds every event to a GestureDetector. A
 * confirmed single tap goes to onTap, which works out where the drawable is drawn. It then tells
 * the listener set by setOnPhotoTapListener either the relative point or an outside tap.
 */
package com.dordavel.channel.plugin.android.view.external.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches an ImageView's taps: a tap on the shown photo reports where it landed (0..1 of the photo's
 * width and height), a tap beside it reports an outside tap.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

  public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);

    void onOutsidePhotoTap();
  }

  private final ImageView imageView;
  private final GestureDetector gestureDetector;
  private OnPhotoTapListener photoTapListener;

  public PhotoViewAttacher(ImageView imageView) {
    this.imageView = imageView;
    this.gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // Claiming the down event makes the view keep delivering the gesture; without it no single
        // tap is confirmed.
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called only once the double-tap timeout passes without a second tap.
        onTap(e.getX(), e.getY());
        return true;
      }
    });
    // Replaces any touch listener the view had.
    imageView.setOnTouchListener(this);
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    this.photoTapListener = listener;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  private void onTap(float x, float y) {
    // With no listener, taps are ignored.
    if (photoTapListener == null) {
      return;
    }
    Drawable drawable = imageView.getDrawable();
    RectF rect = null;
    if (drawable != null) {
      rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      // The view's matrix is copied so mapping leaves it unchanged. Mapping the intrinsic bounds
      // through it gives the drawn area, and the padding offset moves that into view coordinates.
      Matrix matrix = new Matrix(imageView.getImageMatrix());
      matrix.mapRect(rect);
      rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
    }
    if (rect != null && rect.contains(x, y)) {
      // For example, with a drawn rect at left 0, top 100, 1080 by 720, a tap at (540, 460) gives
      // (0.5, 0.5).
      photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
    } else {
      // Also reached when the view has no drawable.
      photoTapListener.onOutsidePhotoTap();
    }
  }
}
