/*
 * Wraps a Glide RequestManager and a typed RequestBuilder in a fluent builder that tolerates an
 * unusable context. The constructor obtains the manager and a subclass picks the resource type by
 * setting builder. Chained options replace builder with the returned builder, and into or get
 * starts the load. When no manager could be obtained, builder stays null and every option and into
 * call does nothing, while get throws.
 */
package com.dordavel.channel.plugin.android.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.glide.GlideChannelApp;
import com.dordavel.rx.functions.Action0;
import com.dordavel.rx.functions.Action1;

import io.channel.com.bumptech.glide.RequestBuilder;
import io.channel.com.bumptech.glide.RequestManager;
import io.channel.com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.channel.com.bumptech.glide.load.resource.gif.GifDrawable;
import io.channel.com.bumptech.glide.request.target.CustomTarget;
import io.channel.com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GlideManager<T> {
    /**
     * Null when the context was a finishing or destroyed Activity or when GlideChannelApp.with
     * threw.
     */
    public RequestManager manager;
    /**
     * Each option method reassigns this field with the builder its call returns.
     */
    public RequestBuilder<T> builder;

    public GlideManager(Context context) {
        try {
            RequestManager tempManager = null;
            // Activities that are finishing or destroyed get no manager; any other Context is
            // passed to GlideChannelApp.with as is.
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                boolean destroyed = activity.isDestroyed();
                if (!activity.isFinishing() && !destroyed)
                    tempManager = GlideChannelApp.with(activity);
            } else {
                tempManager = GlideChannelApp.with(context);
            }
            // Assigned only after the lookup succeeded; an exception from GlideChannelApp.with is
            // swallowed and leaves manager null.
            this.manager = tempManager;
        } catch (Exception ignored) {}
    }

    /**
     * Each factory returns a subclass whose constructor selects the decoded type: Drawable, Bitmap
     * or GifDrawable.
     */
    public static GlideManager<Drawable> with(Context context) {
        return new DrawableGlideManager(context);
    }

    public static GlideManager<Bitmap> withBitmap(Context context) {
        return new BitmapGlideManager(context);
    }

    public static GlideManager<GifDrawable> withGif(Context context) {
        return new GifDrawableGlideManager(context);
    }

    public GlideManager<T> cacheOrigin() {
        // DATA caches the original fetched bytes, whereas RESOURCE in cacheResult caches the
        // decoded, transformed output.
        if (builder != null) builder = builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        return this;
    }

    public GlideManager<T> cacheResult() {
        if (builder != null) builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        return this;
    }

    public GlideManager<T> centerCrop() {
        if (builder != null) builder = builder.centerCrop();
        return this;
    }

    public void clear(ImageView imageView) {
        if (manager != null) manager.clear(imageView);
    }

    public GlideManager<T> dontAnimate() {
        if (builder != null) builder = builder.dontAnimate();
        return this;
    }

    public GlideManager<T> error(int resId) {
        if (builder != null) {
            builder = builder.error(resId);
        }
        return this;
    }
    /**
     * Blocks the calling thread until the load finishes or the timeout passes. With no builder it
     * throws an ExecutionException wrapping a NullPointerException, the same checked exception a
     * failed load raises.
     */
    public T get(int width, int height, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        if (builder != null) {
            return builder.submit(width, height).get(timeout, timeUnit);
        } else {
            throw new ExecutionException(new NullPointerException());
        }
    }
    public T get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, requesting the image at its
        // source dimensions.
        return get(Integer.MIN_VALUE, Integer.MIN_VALUE, timeout, timeUnit);
    }

    public void into(@NonNull ImageView imageView) {
        if (builder != null) builder.into(imageView);
    }

    public void into(Action1<T> resource) {
        // Passes an empty failure callback, so load failures are silently dropped.
        into(resource, () -> {});
    }

    public void into(Action1<T> resource, Action0 failure) {
        if (builder != null) {
            // The custom target receives the decoded resource instead of binding it to a view: the
            // resource callback runs in onResourceReady and the failure callback in onLoadFailed,
            // while clearing does nothing.
            builder.into(new CustomTarget<T>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull T resourceInfo, Transition<? super T> transition) {
                    resource.call(resourceInfo);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    failure.call();
                }
            });
        }
    }

    public GlideManager<T> load(Uri uri) {
        if (builder != null) builder = builder.load(uri);
        return this;
    }

    public GlideManager<T> load(Integer resId) {
        if (builder != null) builder = builder.load(resId);
        return this;
    }

    public GlideManager<T> load(String url) {
        if (builder != null) builder = builder.load(url);
        return this;
    }

    public GlideManager<T> override(int width, int height) {
        if (builder != null) builder = builder.override(width, height);
        return this;
    }

    public GlideManager<T> placeholder(int placeholder) {
        if (builder != null) builder = builder.placeholder(placeholder);
        return this;
    }

    @SuppressWarnings("unchecked")
    public GlideManager<T> thumbnail(Context context, String thumbnailUrl) {
        if (builder != null) {
            RequestManager thumbnailManager = GlideManager.with(context).manager;
            // If the thumbnail context yields no manager, the main request goes ahead without a
            // thumbnail.
            if (thumbnailManager != null) {
                RequestBuilder thumbnailBuilder = thumbnailManager.load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                builder = builder.thumbnail(thumbnailBuilder);
            }
        }
        return this;
    }

    public static class DrawableGlideManager extends GlideManager<Drawable> {
        public DrawableGlideManager(Context context) {
            super(context);
            // Runs after the base constructor, so builder is created only when a manager was
            // obtained.
            if (manager != null) builder = manager.asDrawable();
        }
    }

    public static class BitmapGlideManager extends GlideManager<Bitmap> {
        public BitmapGlideManager(Context context) {
            super(context);
            if (manager != null) builder = manager.asBitmap();
        }
    }

    public static class GifDrawableGlideManager extends GlideManager<GifDrawable> {
        public GifDrawableGlideManager(Context context) {
            super(context);
            if (manager != null) builder = manager.asGif();
        }
    }
}
