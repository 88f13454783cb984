/*
 * Shows an error bar with a refresh button while the socket status is ERROR, and hides it for
 * every other status. A socket-status subscription drives the visibility. It is opened during
 * construction, released on detach and reopened on the next attach. The refresh button asks the
 * socket manager to connect again.
 */
package com.dordavel.channel.plugin.android.view.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.selector.SocketSelector;
import com.dordavel.channel.plugin.android.util.Initializer;

import io.channel.plugin.android.socket.SocketManager;
import io.channel.plugin.android.view.base.ChLinearLayout;

public class SocketErrorToast extends ChLinearLayout {
  private Binder binder;

  public SocketErrorToast(@NonNull Context context) {
    super(context);
    init(context);
  }

  public SocketErrorToast(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SocketErrorToast(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Initializer
  private void init(Context context) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_socket_error_toast, this, true);

    itemView.findViewById(R.id.ch_buttonSocketErrorToastRefresh).setOnClickListener(v -> {
      SocketManager.get().connect();
    });

    // Edit mode, which is the layout preview, skips the socket subscription.
    if (!isInEditMode()) {
      followSocket();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The null check stops a second subscription on the first attach after construction, while the
    // binder from init is still live; after a detach the field is null, so binding resumes.
    if (!isInEditMode() && binder == null) {
      followSocket();
    }
  }

  private void followSocket() {
    binder = SocketSelector.bindSocket(status -> {
      // The bar is visible only for ERROR; any other status, including a restored connection,
      // hides it.
      Views.setVisibility(this, status == SocketStatus.ERROR);
    });
  }

  @Override
  public void onDetachedFromWindow() {
    if (binder != null) {
      // Unbinding before the super call stops status updates to a view that is leaving the window.
      // Nulling the field lets the next attach bind again.
      binder.unbind();
      binder = null;
    }

    super.onDetachedFromWindow();
  }
}
