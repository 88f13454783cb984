/*
 * Arranges children in wrapping rows, as a flow layout does, but aligns every row to the right
 * edge. onMeasure measures each visible child, finds where rows break, and reports the full
 * available width and the summed row heights. onLayout repeats the same row-breaking pass on the
 * measured sizes and hands each finished row to appendChild, which places it starting from the
 * right. Spacing comes from two styled attributes read in init.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;

public class ChEndFlowLayout extends ViewGroup {

  /**
   * Horizontal gap in pixels between neighbours in a row; verticalSpacing is the gap between rows.
   * Both are public and are read on every measure and layout pass.
   */
  public int horizontalSpacing = 0;
  public int verticalSpacing = 0;

  public ChEndFlowLayout(Context context) {
    super(context);
    this.init(context, null);
  }

  public ChEndFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public ChEndFlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  /**
   * Places children start..end from right to left, so index end touches the right edge and the row
   * still reads left to right. It skips GONE children and returns the tallest height, which
   * becomes the row height.
   */
  private int appendChild(int start, int end, int right, int top) {
    int maxHeight = 0;
    for (int i = end; i >= start; i--) {
      View child = this.getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      child.layout(
              (right - child.getMeasuredWidth()),
              top,
              (right),
              (top + child.getMeasuredHeight())
      );
      // Example: with right 300, a child 80 wide and spacing 10, this child spans 220..300 and the
      // next one ends at 210.
      right -= (child.getMeasuredWidth() + this.horizontalSpacing);

      maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
    }
    return maxHeight;
  }

  private void init(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.ChEndFlowLayout,
            0, 0);
    try {
      this.horizontalSpacing = (int) a.getDimension(R.styleable.ChEndFlowLayout_ch_fl_horizontalSpacing, 0);
      this.verticalSpacing = (int) a.getDimension(R.styleable.ChEndFlowLayout_ch_fl_verticalSpacing, 0);
    } finally {
      a.recycle();
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {

    int count = this.getChildCount();
    int rootWidth = r - l;
    int width = rootWidth - this.getPaddingLeft() - this.getPaddingRight();

    int top = this.getPaddingTop();
    int left = 0;
    int widthSum = 0;
    // Runs one step past the last child so that the final, unfinished row is placed too.
    for (int i = 0; i <= count; i++) {

      if (i == count) { // Last
        this.appendChild(left, i - 1, (rootWidth - this.getPaddingRight()), top);
      } else {
        View child = this.getChildAt(i);
        if (child.getVisibility() == GONE) {
          continue;
        }
        int childWidth = Math.min(child.getMeasuredWidth(), width); // widthMeasure 자식의 길이가 길 때 최대 길이로 보정
        // Example: width 100, spacing 10, children 40, 40, 40. The sums run 50, then 100, then 100
        // + 40 > 100, so the rows are [0, 1] and [2]. Because widthSum starts at 0 and childWidth
        // is clamped, a row is never empty.
        if (widthSum + childWidth > width) { // make wrap
          widthSum = childWidth + this.horizontalSpacing;

          int childHeight = this.appendChild(left, i - 1, (rootWidth - this.getPaddingRight()), top);
          top += (childHeight + this.verticalSpacing);

          left = i;
        } else {
          widthSum += (childWidth + this.horizontalSpacing);
        }
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int rootWidth = MeasureSpec.getSize(widthMeasureSpec);
    int width = rootWidth - this.getPaddingLeft() - this.getPaddingRight();
    int count = this.getChildCount();

    int maxLineHeight = 0;
    int maxHeight = 0;
    int widthSum = 0;
    int rootHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();

    // Children get the remaining height as an upper bound only when the parent passes AT_MOST; for
    // EXACTLY or UNSPECIFIED they are measured with unbounded height.
    int heightSpec = MeasureSpec.makeMeasureSpec(rootHeight, MeasureSpec.AT_MOST);
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
      heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    for (int i = 0; i < count; i++) {
      View child = this.getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }

      int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
      child.measure(widthSpec, heightSpec);

      int childWidth = Math.min(width, child.getMeasuredWidth()); // widthMeasure 자식의 길이가 길 때 최대 길이로 보정
      if (widthSum + childWidth > width) { // make wrap
        widthSum = childWidth + this.horizontalSpacing;
        // On a wrap, the finished row's height and one vertical gap are added, and maxLineHeight
        // restarts with this child.
        maxHeight += maxLineHeight + this.verticalSpacing;
        maxLineHeight = child.getMeasuredHeight();
      } else {
        widthSum += (childWidth + this.horizontalSpacing);
        maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight());
      }
    }

    // The width always reports the spec size whatever its mode. The height is the finished rows
    // plus the open row plus padding, so with no visible children it is just the vertical padding.
    this.setMeasuredDimension(
            width + this.getPaddingLeft() + this.getPaddingRight(),
            maxHeight + maxLineHeight + this.getPaddingTop() + this.getPaddingBottom()
    );
  }
}
