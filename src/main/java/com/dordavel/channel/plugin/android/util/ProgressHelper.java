/*
 * Shows a ProgressDialog with an empty title and the given message and returns it so the caller
 * can dismiss it; overloads without a flag make it cancellable.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class ProgressHelper {

  public static ProgressDialog show(Context context, int resId) {
    return show(context, context.getString(resId), true);
  }

  public static ProgressDialog show(Context context, int resId, boolean cancellable) {
    String message = context.getString(resId);
    return show(context, message, cancellable);
  }

  public static ProgressDialog show(Context context, String message) {
    return show(context, message, true);
  }

  public static ProgressDialog show(Context context, String message, boolean cancellable) {
    ProgressDialog progress = new ProgressDialog(context);
    progress.setTitle("");
    progress.setMessage(message);
    progress.setCancelable(cancellable);
    progress.show();

    // When cancellable, the back key dismisses the dialog and the event is consumed; other keys
    // pass through.
    if (cancellable) {
      progress.setOnKeyListener(
          (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              dialog.dismiss();
              return true;
            }
            return false;
          });
    }

    return progress;
  }
}
