/*
 * Draws a border of configurable width, radius and color around any content by stacking two cards.
 * The back card is filled with the border color, and the content card sits inside it, inset by the
 * border width. init inflates the template, reads attributes and calls resolveStyle; every setter
 * also calls resolveStyle, which reapplies all properties at once. addView routes children added
 * from outside into the content card, so the layout can be used in XML like a plain container.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.ListUtils;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.view.base.ChCardView;
import io.channel.plugin.android.view.base.ChFrameLayout;

import java.util.List;

public class ChBorderLayout extends ChFrameLayout {

  /**
   * Ids of the template's own views; addView keeps views with these ids as direct children and
   * sends every other view to cardContent.
   */
  private List<Integer> componentIds = ListUtils.newArrayList(
    R.id.ch_rootBorderLayout,
    R.id.ch_cardBorderLayoutBack,
    R.id.ch_cardBorderLayoutContent
  );

  private Float borderRadius = 0f;
  /**
   * Stored as whole pixels; both the attribute read and setBorderWidth truncate, so 2.7px becomes
   * 2.
   */
  private int borderWidth = 0;
  private ColorSpec borderColor = ColorSpec.TRANSPARENT;
  private ColorSpec backColor = ColorSpec.TRANSPARENT;
  /**
   * When non-null, this takes precedence over backColor for the content card's background.
   */
  private ColorStateList backColorStateList = null;

  private ChCardView cardBack;
  private ChCardView cardContent;

  public ChBorderLayout(@NonNull Context context) {
    super(context);
    this.init(context, null);
  }

  public ChBorderLayout(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public ChBorderLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  private void init(@NonNull Context context, AttributeSet attrs) {
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.ch_layout_border, this);

    this.cardBack = this.findViewById(R.id.ch_cardBorderLayoutBack);
    this.cardContent = this.findViewById(R.id.ch_cardBorderLayoutContent);

    // With null attrs, each getDimension call returns the current field value as its default.
    TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ChBorderLayout, 0, 0);
    try {
      this.borderRadius = a.getDimension(R.styleable.ChBorderLayout_ch_bl_borderRadius, this.borderRadius);
      this.borderWidth = (int) a.getDimension(R.styleable.ChBorderLayout_ch_bl_borderWidth, this.borderWidth);

      // Colors are only resolved when attrs exist; otherwise both stay transparent.
      if (attrs != null) {
        this.borderColor = this.getThemedColor(this, attrs, R.styleable.ChBorderLayout, R.styleable.ChBorderLayout_ch_bl_borderColor, borderColor);
        this.backColor = this.getThemedColor(this, attrs, R.styleable.ChBorderLayout, R.styleable.ChBorderLayout_ch_bl_backColor, backColor);
      }

    } finally {
      a.recycle();
    }
    this.resolveStyle();
  }

  private void resolveStyle() {

    // If the template lacks either card, that card's styling is skipped.
    if (this.cardBack != null) {
      this.cardBack.setRadius(this.borderRadius);
      this.cardBack.setCardBackgroundColor(this.borderColor);
      this.cardBack.requestLayout();
    }

    // Insetting the content card by borderWidth on every side lets the back card's color show
    // around it as the border.
    if (this.cardContent != null) {
      ViewGroup.LayoutParams params = this.cardContent.getLayoutParams();
      if (params instanceof ViewGroup.MarginLayoutParams) {
        ((ViewGroup.MarginLayoutParams) params).setMargins(this.borderWidth, borderWidth, this.borderWidth, this.borderWidth);
      }

      // The inner radius shrinks by the border width so the inner and outer corners line up. For
      // example, radius 12 with width 2 gives 10, and a width larger than the radius clamps to 0.
      this.cardContent.setRadius(Math.max(0, this.borderRadius - this.borderWidth));
      if (this.backColorStateList != null) {
        this.cardContent.setCardBackgroundColor(this.backColorStateList);
      } else {
        this.cardContent.setCardBackgroundColor(this.backColor);
      }
      // The margins were changed in place on the existing LayoutParams, so a new layout pass is
      // needed for them to take effect.
      this.cardContent.requestLayout();
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // 내부 컴포넌트는 자신
    // 외부에서 추가된 컴포넌트는 Content 카드뷰에 추가 함.
    // BorderLayout 아이디 입력 후 추가시키는 것을 대응하기 위함.
    if (child == null || !this.componentIds.contains(child.getId())) {
      if (this.cardContent != null && child != null) {
        // Null children are dropped, and so are outside children added before cardContent has been
        // found.
        this.cardContent.addView(child, index, params);
      }
    } else {
      super.addView(child, index, params);
    }
  }

  public void setBackColor(ColorSpec backColor) {
    this.backColor = backColor;
    this.resolveStyle();
  }

  public void setBackColorStateList(ColorStateList backColorStateList) {
    this.backColorStateList = backColorStateList;
    this.resolveStyle();
  }

  public void setBorderColor(ColorSpec borderColor) {
    this.borderColor = borderColor;
    this.resolveStyle();
  }

  public void setBorderRadius(Float borderRadius) {
    this.borderRadius = borderRadius;
    this.resolveStyle();
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = (int) borderWidth;
    this.resolveStyle();
  }
}
