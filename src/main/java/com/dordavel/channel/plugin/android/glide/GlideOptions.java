package com.dordavel.channel.plugin.android.glide;

import io.channel.com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}
