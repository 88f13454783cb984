/*
 * Subclasses Glide's RequestManager so that every request builder it hands out is a GlideRequest
 * and its stored default options are GlideOptions. The as() override is the one place a builder is
 * created. The asX, download and load overrides call the superclass and cast the result, which
 * relies on Glide's RequestManager building those requests through as(). The default-option
 * setters return this manager typed as GlideRequests so calls can be chained, and
 * setRequestOptions converts incoming options so the stored defaults keep the GlideOptions type.
 */
package com.dordavel.channel.plugin.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import io.channel.com.bumptech.glide.Glide;
import io.channel.com.bumptech.glide.RequestManager;
import io.channel.com.bumptech.glide.load.resource.gif.GifDrawable;
import io.channel.com.bumptech.glide.manager.Lifecycle;
import io.channel.com.bumptech.glide.manager.RequestManagerTreeNode;
import io.channel.com.bumptech.glide.request.RequestListener;
import io.channel.com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link GlideRequest} builders and keeps its default
 * options as {@link GlideOptions}.
 */
 public class GlideRequests extends RequestManager {
  /**
   * Forwards the same four collaborators to RequestManager unchanged, so this manager follows the
   * given lifecycle and request tree exactly like a plain one.
   */
  public GlideRequests(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @SuppressWarnings("unchecked")
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Every typed request is created here, with this manager, the shared Glide instance and the
    // context, so all builders below are GlideRequest instances.
    return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  @NonNull
  public GlideRequest<Bitmap> asBitmap() {
    // The cast holds only because the superclass creates this builder through the as() override
    // above; if as() returned another type, this cast and the similar ones below would throw
    // ClassCastException.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  @NonNull
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  @NonNull
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @Override
  @NonNull
  public GlideRequest<File> download(Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @Override
  @NonNull
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Override
  @Deprecated
  public GlideRequest<Drawable> load(URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * Catch-all overload: a model whose static type matches none of the overloads above resolves
   * here at compile time and still yields a Drawable request.
   */
  @Override
  @NonNull
  public GlideRequest<Drawable> load(Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @Override
  @NonNull
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> listener) {
    // Returns this manager under its subclass type so calls can keep chaining; the listener itself
    // is stored by the superclass.
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @Override
  public void setRequestOptions(@NonNull RequestOptions toSet) {
    // Keeps stored defaults of type GlideOptions: a GlideOptions argument is stored as given,
    // while a plain RequestOptions is copied onto a fresh GlideOptions with apply, so a
    // RequestOptions with centerCrop becomes a GlideOptions with centerCrop.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
