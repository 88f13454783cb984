/*
 * Draws download progress as a ring: a faint full circle serves as the track and a solid arc shows
 * the completed part. init reads thickness, color, progress and bounds from styled attributes and
 * builds both paints once. onMeasure squares the view and sizes the drawing rectangle, and
 * setProgress triggers a redraw.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChView;

public class DownloadProgressBar extends ChView {

  private Paint backgroundPaint;
  private Paint foregroundPaint;

  private RectF rectF;

  private float strokeWidth = 4f;
  private float progress = 0;

  private int min = 0;
  private int max = 100;

  private int startAngle = -90;
  private int color = 0;

  public DownloadProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  /**
   * Scales only the alpha channel; for example, an opaque color with factor 0.3 gets alpha
   * round(255 * 0.3) = 77, which the track uses.
   */
  private int adjustAlpha(int color, float factor) {
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  private void init(Context context, AttributeSet attrs) {
    this.rectF = new RectF();
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar, 0, 0);
    try {
        this.strokeWidth = a.getDimension(R.styleable.DownloadProgressBar_ch_progressBarThickness, this.strokeWidth);
        this.progress = a.getFloat(R.styleable.DownloadProgressBar_ch_progress, this.progress);
        this.color = a.getInt(R.styleable.DownloadProgressBar_ch_progressbarColor, this.color);
        this.min = a.getInt(R.styleable.DownloadProgressBar_ch_min, this.min);
        this.max = a.getInt(R.styleable.DownloadProgressBar_ch_max, this.max);
      } finally {
      a.recycle();
    }

    this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.backgroundPaint.setColor(this.adjustAlpha(this.color, 0.3f));
    this.backgroundPaint.setStyle(Paint.Style.STROKE);
    this.backgroundPaint.setStrokeWidth(this.strokeWidth);

    this.foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.foregroundPaint.setColor(this.color);
    this.foregroundPaint.setStyle(Paint.Style.STROKE);
    this.foregroundPaint.setStrokeWidth(this.strokeWidth);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The share of a full turn is progress / max; for example, progress 25 with max 100 sweeps 90
    // degrees.
    float sweepAngle = 360 * (this.progress) / this.max;

    canvas.drawOval(this.rectF, this.backgroundPaint);
    // Canvas angles start at 3 o'clock and grow clockwise, so startAngle -90 begins the arc at the
    // top.
    canvas.drawArc(this.rectF, this.startAngle, sweepAngle, false, this.foregroundPaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int h = View.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
    int w = View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
    // The smaller side is used for both so the ring stays circular; a 120x80 space becomes 80x80.
    int size = Math.min(w, h);
    this.setMeasuredDimension(size, size);

    // Strokes are centered on their path, so the rectangle is inset by half the stroke. With size
    // 100 and stroke 4 it spans 2..98, which keeps the whole ring inside the view.
    float left = 0 + this.strokeWidth / 2;
    float top = 0 + this.strokeWidth / 2;
    float right = size - this.strokeWidth / 2;
    float bottom = size - this.strokeWidth / 2;
    this.rectF.set(left, top, right, bottom);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    this.invalidate();
  }
}
