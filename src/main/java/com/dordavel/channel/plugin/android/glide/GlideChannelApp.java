package com.dordavel.channel.plugin.android.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.channel.com.bumptech.glide.Glide;

/**
 * Entry point to Glide named by the SDK's module; its request managers are GlideRequests.
 */
public final class GlideChannelApp {

  private GlideChannelApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
