/*
 * Draws a round check box sized to the view's shorter side. The setters store the state or a
 * themed color and invalidate, and onDraw paints a filled circle with a tick when checked or a
 * ring when not.
 */
package com.dordavel.channel.plugin.android.view.external.smooth_checkbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChannelThemedView;

/**
 * A round check box: a filled circle with a tick when checked, a ring when not.
 */
public class SmoothCheckBox extends View implements ChannelThemedView {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path tick = new Path();
  private boolean checked;
  /**
   * These defaults hold until the setters are called. The unchecked ring is drawn in tickColor.
   */
  private int checkedColor = Color.BLACK;
  private int tickColor = Color.WHITE;

  public SmoothCheckBox(Context context) {
    super(context);
  }

  public SmoothCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    // Each setter invalidates so the next frame redraws.
    invalidate();
  }

  public boolean isChecked() {
    return checked;
  }

  public void setCheckedColor(ColorSpec color) {
    checkedColor = getThemedColor(this, color);
    invalidate();
  }

  public void setTickColor(ColorSpec color) {
    tickColor = getThemedColor(this, color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float size = Math.min(getWidth(), getHeight());
    float stroke = size / 12f;
    // For a 48 px square, stroke is 4 and radius 20, so the stroke's outer edge sits at 22, inside
    // the 24 px half side.
    float radius = size / 2f - stroke;
    paint.setStrokeWidth(stroke);
    paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
    paint.setColor(checked ? checkedColor : tickColor);
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    if (checked) {
      // The path is rebuilt on each draw because the tick scales with size. Its points are
      // fractions of the shorter side, measured from the view's top-left.
      tick.reset();
      tick.moveTo(size * 0.28f, size * 0.52f);
      tick.lineTo(size * 0.44f, size * 0.68f);
      tick.lineTo(size * 0.74f, size * 0.36f);
      // The style is switched back to stroke so the tick is a line of the ring's width over the
      // fill.
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(tickColor);
      canvas.drawPath(tick, paint);
    }
  }
}
