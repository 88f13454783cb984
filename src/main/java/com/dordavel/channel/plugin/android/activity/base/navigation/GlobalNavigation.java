/*
 * Top navigation bar with a back area that has an alert-count label, a title that a custom view
 * can replace, and a row of icon or text buttons created on demand. Setup methods return this so
 * calls chain, and each added button is stored under its Button constant so setButtonState can
 * later show, disable or hide it. Clicks on the buttons and on the back area go through
 * onButtonClick to a single listener. While the bar is attached, a colour binding recolours the
 * back icon, the count text and the button children.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.base.DisposableView;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.selector.UserSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import io.channel.plugin.android.model.color.ColorSpec;
import io.channel.plugin.android.model.text.TextSpec;
import io.channel.plugin.android.selector.ColorSelector;
import io.channel.plugin.android.view.base.ChFrameLayout;
import io.channel.plugin.android.view.base.ChImageView;
import io.channel.plugin.android.view.base.ChLinearLayout;

import java.util.HashMap;
import java.util.Map;

public class GlobalNavigation extends DisposableView {
  private ChLinearLayout layoutBack;
  private ChImageView buttonBack;
  private ChTextView textBackCount;
  private ChTextView textTitle;
  private ChFrameLayout layoutCustomTitle;
  private ViewGroup layoutButtons;
  /**
   * One view per Button; adding the same Button again replaces the map entry but leaves the
   * earlier view in layoutButtons.
   */
  private Map<Button, BezierButton> buttons = new HashMap<>();
  private OnGlobalNavigationButtonClickListener listener;
  /**
   * Last colour received from the binding, starting as BLACK; buttons added later take this colour
   * when they are created.
   */
  private ColorSpec colorSpec = ColorSpec.BLACK;

  public GlobalNavigation(@NonNull Context context) {
    super(context);
    init(context);
  }

  public GlobalNavigation(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GlobalNavigation(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(Context context) {
    // Inflates into this view so the lookups below find its children; every constructor runs this.
    LayoutInflater.from(context).inflate(R.layout.ch_view_global_navigation, this);
    layoutBack = findViewById(R.id.ch_layoutGlobalNavigationBack);
    buttonBack = findViewById(R.id.ch_buttonGlobalNavigationBack);
    textBackCount = findViewById(R.id.ch_textGlobalNavigationBackCount);
    textTitle = findViewById(R.id.ch_textGlobalNavigationTitle);
    layoutCustomTitle = findViewById(R.id.ch_layoutGlobalNavigationCustomTitle);
    layoutButtons = findViewById(R.id.ch_layoutGlobalNavigationButtons);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Skipped in edit mode, so layout previews render without the colour binding.
    if (!isInEditMode()) {
      ColorSelector.bindChannelIconColor(getContext(), colorSpec -> {
        this.colorSpec = colorSpec;
        buttonBack.setTint(colorSpec);
        textBackCount.setTextColor(colorSpec);
        // Walks the layout's children rather than the buttons map, recolouring each BezierButton
        // child.
        for (int index = 0; index < layoutButtons.getChildCount(); index++) {
          View view = layoutButtons.getChildAt(index);
          if (view instanceof BezierButton) {
            ((BezierButton) view).setContentColor(colorSpec);
          }
        }
      }).bind(this);
    }
  }

  public GlobalNavigation bindUserAlertCount() {
    Views.setVisibility(textBackCount, true);
    // Shows the count label and zeroes the back icon's margins; the cast requires
    // MarginLayoutParams on the icon.
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) buttonBack.getLayoutParams();
    marginLayoutParams.setMargins(0, 0, 0, 0);
    buttonBack.setLayoutParams(marginLayoutParams);

    UserSelector.bindUserAlertCount((userId, count) -> {
      textBackCount.setText(Utils.getCount(count, true, false));
    }).bind(this);
    return this;
  }

  public GlobalNavigation activateBackpress() {
    Views.setVisibility(buttonBack, true);

    // The whole back area is the click target, and it reports Button.BACK without creating a
    // BezierButton.
    layoutBack.setOnClickListener(view -> onButtonClick(Button.BACK));

    return this;
  }

  public GlobalNavigation setCustomTitle(View view) {
    Views.setVisibility(textTitle, false);
    Views.setVisibility(layoutCustomTitle, true);

    // Earlier custom titles are removed first, so repeated calls replace rather than stack.
    layoutCustomTitle.removeAllViews();
    layoutCustomTitle.addView(view);
    return this;
  }

  public GlobalNavigation setTitleKey(String key) {
    textTitle.setTextKey(key);
    return this;
  }

  public GlobalNavigation setTitleSize(int size) {
    textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    return this;
  }

  public GlobalNavigation addButton(Button button) {
    // Icon button shown and enabled.
    return addButton(button, ButtonState.VISIBLE);
  }

  public GlobalNavigation addButton(Button button, ButtonState state) {
    BezierButton buttonView = new BezierButton(getContext());
    buttonView.setSize(BezierButton.Size.S);
    buttonView.setType(BezierButton.Type.TERTIARY);
    buttonView.setContentColor(colorSpec);
    buttonView.setLeftIcon(button.getResId());
    return addButton(buttonView, button, state);
  }

  public GlobalNavigation addTextButton(Button button, TextSpec textSpec, ButtonState state) {
    BezierButton buttonView = new BezierButton(getContext());
    buttonView.setTextSpec(textSpec);
    buttonView.setSize(BezierButton.Size.S);
    buttonView.setType(BezierButton.Type.TERTIARY);
    buttonView.setContentColor(colorSpec);
    return addButton(buttonView, button, state);
  }

  /**
   * Shared tail of both adders; the click lambda captures the Button constant so the listener
   * learns which one was tapped.
   */
  private GlobalNavigation addButton(BezierButton buttonView, Button button, ButtonState state) {
    buttonView.setOnClickListener(view -> onButtonClick(button));
    buttons.put(button, buttonView);
    layoutButtons.addView(buttonView);
    setButtonState(button, state);

    return this;
  }

  private void onButtonClick(Button button) {
    // Clicks before a listener is set, or after null is set, are dropped.
    if (listener != null) {
      listener.onButtonClick(button);
    }
  }

  public GlobalNavigation setButtonClickListener(OnGlobalNavigationButtonClickListener listener) {
    this.listener = listener;
    return this;
  }

  public void setButtonState(Button button, ButtonState state) {
    BezierButton buttonView = buttons.get(button);

    // A Button that was never added is ignored.
    if (buttonView != null) {
      switch (state) {
        case VISIBLE: {
          Views.setVisibility(buttonView, true);
          buttonView.setEnabled(true);
          break;
        }
        case DISABLED: {
          Views.setVisibility(buttonView, true);
          buttonView.setEnabled(false);
          break;
        }
        // HIDDEN leaves the enabled flag as it was; a later VISIBLE enables it again.
        case HIDDEN: {
          Views.setVisibility(buttonView, false);
          break;
        }
      }
    }
  }

  public enum Button {
    /**
     * Resource 0 means no icon; activateBackpress uses BACK only as the click identity of the back
     * area.
     */
    BACK(0),
    EXIT(R.drawable.ch_icon_cancel),
    SETTINGS(R.drawable.ch_icon_settings),
    DONE(R.drawable.ch_icon_check),
    CAMERA(R.drawable.ch_icon_camera),
    SAVE(R.drawable.ch_icon_check),
    MORE(R.drawable.ch_icon_more_vertical);

    private final int resId;

    Button(int resId) {
      this.resId = resId;
    }

    public int getResId() {
      return resId;
    }
  }

  public enum ButtonState {
    VISIBLE,
    HIDDEN,
    DISABLED
  }
}
