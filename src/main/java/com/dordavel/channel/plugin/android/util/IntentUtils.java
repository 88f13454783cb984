/*
 * Builds Android intents through static factories, lets callers chain extras, flags and a
 * transition onto the wrapped intent, then launches it. When a factory fails to build its intent,
 * the wrapper holds a null intent and every chained setter and launcher then quietly does nothing.
 * Launching applies the chosen animation right after the activity starts. Separate static helpers
 * check for and open the system photo picker.
 */
package com.dordavel.channel.plugin.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.webview.ChWebViewActivity;
import com.dordavel.channel.plugin.android.enumerate.Transition;

public class IntentUtils {
  private Context context;
  private Intent intent;

  private Transition transition = Transition.SLIDE_FROM_RIGHT;

  private IntentUtils(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  /**
   * True on Android 13 and later, on 11 and 12 only when the R SDK extension is at version 2 or
   * above, and false otherwise; SdkExtensions is reached only behind that runtime check.
   */
  @SuppressLint("NewApi")
  public static boolean isSystemPhotoPickerAvailable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return true;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2;
    }
    return false;
  }

  public static void launchPhotoPicker(Activity activity, int requestCode) {
    launchPhotoPicker(activity, requestCode, -1);
  }

  /**
   * A value of 0 opens nothing and a negative value asks for the system maximum; above 1 caps the
   * selection at that count, while exactly 1 sets no maximum and leaves the picker in
   * single-selection mode. Nothing opens when the picker is unavailable.
   */
  @SuppressLint("NewApi")
  public static void launchPhotoPicker(Activity activity, int requestCode, int availableFiles) {
    if (availableFiles == 0) return;

    if (!isSystemPhotoPickerAvailable()) return;

    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
    if (availableFiles < 0) {
      availableFiles = MediaStore.getPickImagesMaxLimit();
      intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, availableFiles);
    } else if (availableFiles > 1) {
      intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, availableFiles);
    }

    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Must run right after the launch so the override applies to it; every case uses ch_plugin_idle
   * as the exit animation of the current screen.
   */
  private void setActivityTransition(Activity activity) {
    switch (this.transition) {
      case NONE:
        activity.overridePendingTransition(R.anim.ch_plugin_idle, R.anim.ch_plugin_idle);
        break;
      case SLIDE_FROM_BOTTOM:
        activity.overridePendingTransition(R.anim.ch_plugin_slide_in_bottom, R.anim.ch_plugin_idle);
        break;
      case SLIDE_FROM_RIGHT:
        activity.overridePendingTransition(R.anim.ch_plugin_slide_in_right, R.anim.ch_plugin_idle);
        break;
    }
  }

  /**
   * If parsing or intent creation throws, the wrapper carries a null intent and later chained
   * calls do nothing.
   */
  public static IntentUtils setApp(Context context, String url) {
    try {
      Uri uri = Uri.parse(url);
      return new IntentUtils(context, new Intent(Intent.ACTION_VIEW, uri));
    } catch (Exception e) {
      return new IntentUtils(context, null);
    }
  }

  public static IntentUtils setEmail(Context context, String email) {
    try {
      Uri uri = Uri.parse(String.format("mailto:%s", email));
      return new IntentUtils(context, new Intent(Intent.ACTION_SENDTO, uri));
    } catch (Exception e) {
      return new IntentUtils(context, null);
    }
  }

  public static IntentUtils setExternalBrowser(Context context, String url) {
    try {
      Uri uri = Uri.parse(url);
      return new IntentUtils(context, new Intent(Intent.ACTION_VIEW, uri));
    } catch (Exception e) {
      return new IntentUtils(context, null);
    }
  }

  public static IntentUtils setNextActivity(Context context, Class<?> cls) {
    IntentUtils intentUtils = new IntentUtils();
    intentUtils.context = context;
    intentUtils.intent = new Intent(context, cls);
    return intentUtils;
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in.
   */
  public static IntentUtils setPhone(Context context, String phoneNumber) {
    try {
      Uri uri = Uri.parse(String.format("tel:%s", phoneNumber));
      return new IntentUtils(context, new Intent(Intent.ACTION_DIAL, uri));
    } catch (Exception e) {
      return new IntentUtils(context, null);
    }
  }

  /**
   * Opens the in-app web view with the address under "url"; a null url adds nothing.
   */
  public static IntentUtils setUrl(Context context, String url) {
    return IntentUtils.setNextActivity(context, ChWebViewActivity.class)
        .putExtra("url", url);
  }

  public IntentUtils() {}

  /**
   * Like every putExtra overload, skips a null value or a null intent and returns this for
   * chaining.
   */
  public IntentUtils putExtra(String key, Parcelable parcelable) {
    if (this.intent != null && parcelable != null) {
      this.intent.putExtra(key, parcelable);
    }
    return this;
  }

  public IntentUtils putExtra(String key, Boolean bool) {
    if (this.intent != null && bool != null) {
      this.intent.putExtra(key, bool);
    }
    return this;
  }

  public IntentUtils putExtra(String key, Integer integer) {
    if (this.intent != null && integer != null) {
      this.intent.putExtra(key, integer);
    }
    return this;
  }

  public IntentUtils putExtra(String key, Long value) {
    if (this.intent != null && value != null) {
      this.intent.putExtra(key, value);
    }
    return this;
  }

  public IntentUtils putExtra(String key, String value) {
    if (this.intent != null && value != null) {
      this.intent.putExtra(key, value);
    }
    return this;
  }

  /**
   * setFlags replaces existing flags, so a second call keeps only its own value; combine flags
   * with | first.
   */
  public IntentUtils setFlag(int flag) {
    if (this.intent != null) {
      this.intent.setFlags(flag);
    }
    return this;
  }

  public IntentUtils setTransition(Transition transition) {
    this.transition = transition;
    return this;
  }

  /**
   * Needs both context and intent; any launch exception, such as no activity handling the intent,
   * is swallowed. The transition applies only when the context resolves to an activity.
   */
  public void startActivity() {
    if (this.context != null && this.intent != null) {
      try {
        this.context.startActivity(this.intent);
        Activity activity = ContextUtils.getActivity(this.context);
        if (activity != null) {
          this.setActivityTransition(activity);
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Stores the request code under "REQUEST_CODE_INTENT_KEY" for the started screen and needs the
   * context to resolve to an activity; unlike startActivity, launch exceptions propagate.
   */
  public void startActivityForResult(int requestCode) {
    Activity activity = ContextUtils.getActivity(this.context);
    if (activity != null && this.intent != null) {
      this.intent.putExtra("REQUEST_CODE_INTENT_KEY", requestCode);
      activity.startActivityForResult(this.intent, requestCode);
      this.setActivityTransition(activity);
    }
  }
}
