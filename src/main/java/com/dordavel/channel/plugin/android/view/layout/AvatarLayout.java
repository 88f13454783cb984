/*
 * Shows a profile's avatar image inside a rounded frame that can carry a thin border. Construction
 * inflates the avatar template and reads three styled attributes: radius, border on or off, and
 * clear-on-detach. It then pushes the radius and, when enabled, a 1dp border onto the inner
 * ChBorderLayout. set loads the avatar URL through GlideManager or shows a placeholder, and
 * onDetachedFromWindow cancels that load unless clearing was turned off.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.model.entity.ProfileEntity;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;

public class AvatarLayout extends ChFrameLayout {

  /**
   * Border thickness in dp; Utils.dpToPx converts it to pixels before it reaches the border
   * layout.
   */
  private static final float INNER_BORDER_WIDTH = 1f;

  private Context context;
  private ChBorderLayout rootLayout;
  private ChImageView image;
  private Float borderRadius = 0f;
  private boolean showBorder = true;

  /**
   * When false, onDetachedFromWindow leaves the Glide request and image in place; clear() still
   * releases them on demand.
   */
  private boolean clearOnDetach = true;


  public AvatarLayout(Context context) {
    super(context);
    this.init(context, null);
  }

  public AvatarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public AvatarLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  public void clear() {
    GlideManager.with(this.context).clear(this.image);
  }

  @Initializer
  public void init(Context context, AttributeSet attrs) {
    this.context = context;
    // Inflates into this view itself, so each call to init adds another copy of the template; the
    // constructors call it once.
    View layout = LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_avatar, this);
    this.rootLayout = layout.findViewById(R.id.ch_rootAvatarLayout);
    this.image = layout.findViewById(R.id.ch_imageAvatar);
    // Without attrs the field defaults stay: radius 0, border shown, clear on detach.
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarLayout, 0, 0);
      try {
        this.borderRadius = a.getDimension(R.styleable.AvatarLayout_ch_avatar_border_radius, this.borderRadius);
        this.showBorder = a.getBoolean(R.styleable.AvatarLayout_ch_avatar_show_border, this.showBorder);

        this.clearOnDetach = a.getBoolean(R.styleable.AvatarLayout_ch_clear_on_detach, this.clearOnDetach);
      } finally {
        a.recycle();
      }
    }

    this.rootLayout.setBorderRadius(this.borderRadius);
    // When showBorder is false, no width or color is set here, so the border layout keeps whatever
    // it already has.
    if (this.showBorder) {
      this.rootLayout.setBorderWidth(Utils.dpToPx(this.getContext(), INNER_BORDER_WIDTH));
      this.rootLayout.setBorderColor(new ColorSpec.Semantic(R.color.ch_bdr_black_lightest));
    }
  }

  @Override
  public void onDetachedFromWindow() {
    if (this.clearOnDetach) {
      GlideManager.with(this.context).clear(this.image);
    }
    super.onDetachedFromWindow();
  }

  public void set(ProfileEntity member) {
    // A missing profile and a profile with a null URL both fall back to the ch_unknown drawable.
    if (member == null || member.getAvatarUrl() == null) {
      this.image.setImageResource(R.drawable.ch_unknown);
    } else {
      GlideManager.with(this.context).load(member.getAvatarUrl())
              .centerCrop()
              .dontAnimate()
              .cacheResult()
              .into(this.image);
    }
  }
}
