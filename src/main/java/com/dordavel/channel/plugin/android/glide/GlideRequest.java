/*
 * Subclasses Glide's RequestBuilder and adds no behaviour, so GlideRequests can hand out this type
 * while every load option comes from the parent.
 */
package com.dordavel.channel.plugin.android.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import io.channel.com.bumptech.glide.Glide;
import io.channel.com.bumptech.glide.RequestBuilder;
import io.channel.com.bumptech.glide.RequestManager;

/**
 * The request builder GlideRequests hands out.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * Package-private, so only code in this package can build instances.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}
