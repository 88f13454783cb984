/*
 * The framework onCreate sets an ActivityFrameView as the whole content, then calls the subclass's
 * onCreate(). That method fills the frame with init and can show the navigation bar with
 * initNavigation. Progress display is delegated to the frame. Every finish overload ends in
 * finish(), which applies the exit animation stored in outTransition, so the overloads only set
 * the result or the transition first.
 */
package com.dordavel.channel.plugin.android.activity.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.base.navigation.OnGlobalNavigationButtonClickListener;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.util.Initializer;

/**
 * The layout-based screens' base (the binding-based ones use io's BaseActivity): content inside an
 * ActivityFrameView with navigation and progress, and one presenter released on destroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, OnGlobalNavigationButtonClickListener {

  private ActivityFrameView activityFrameView;
  @Nullable
  private BasePresenter presenter;
  /**
   * Exit animation used by finish(). It slides out to the right unless a finish overload sets
   * another.
   */
  private Transition outTransition = Transition.SLIDE_FROM_RIGHT;

  /**
   * Builds the screen; false closes it at once.
   */
  @Initializer
  public abstract boolean onCreate();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activityFrameView = new ActivityFrameView(this);
    setContentView(activityFrameView);
    // The subclass runs after the frame is in place, so it can call init and initNavigation.
    // Returning false finishes with no exit animation.
    if (!onCreate()) {
      finish(Transition.NONE);
    }
  }

  protected void init(@LayoutRes int layoutId) {
    // The layout is inflated against the frame to get its layout params but not attached; the
    // frame's setContentView places it.
    activityFrameView.setContentView(getLayoutInflater().inflate(layoutId, activityFrameView, false));
  }

  public GlobalNavigation initNavigation() {
    GlobalNavigation navigation = getNavigation();
    navigation.setVisibility(View.VISIBLE);
    navigation.setButtonClickListener(this);
    // The content starts below the bar (the frame hides the bar and its margin until a screen asks for the bar).
    activityFrameView.setFloating(false);
    return navigation;
  }

  public GlobalNavigation getNavigation() {
    return activityFrameView.getNavigation();
  }

  protected void bindPresenter(BasePresenter presenter) {
    this.presenter = presenter;
    // init runs as soon as the presenter is bound; release follows in onDestroy.
    presenter.init();
  }

  @Override
  public void onButtonClick(GlobalNavigation.Button button) {
    // EXIT goes through the global Action, and BACK acts like the system back key. Other buttons
    // do nothing here.
    if (button == GlobalNavigation.Button.EXIT) {
      Action.invoke(ActionType.EXIT);
    } else if (button == GlobalNavigation.Button.BACK) {
      onBackPressed();
    }
  }

  @Override
  public void showProgress() {
    showProgress(null);
  }

  @Override
  public void showProgress(String tag) {
    activityFrameView.showProgress(tag);
  }

  @Override
  public void hideProgress() {
    activityFrameView.hideProgress();
  }

  @Override
  public void finish() {
    super.finish();
    // The entering screen uses the idle animation. The leaving one uses idle for NONE, a downward
    // slide for SLIDE_FROM_BOTTOM and a rightward slide for any other value.
    overridePendingTransition(R.anim.ch_plugin_idle, outTransition == Transition.NONE
        ? R.anim.ch_plugin_idle
        : outTransition == Transition.SLIDE_FROM_BOTTOM ? R.anim.ch_plugin_slide_out_bottom : R.anim.ch_plugin_slide_out_right);
  }

  @Override
  public void finish(int resultCode) {
    setResult(resultCode);
    finish();
  }

  @Override
  public void finish(Transition exitTransition) {
    // Stored before finish() so that finish picks it up.
    outTransition = exitTransition;
    finish();
  }

  @Override
  public void finish(int resultCode, Transition exitTransition) {
    setResult(resultCode);
    finish(exitTransition);
  }

  @Override
  protected void onDestroy() {
    // presenter stays null when none was bound, so release is skipped.
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
  }
}
