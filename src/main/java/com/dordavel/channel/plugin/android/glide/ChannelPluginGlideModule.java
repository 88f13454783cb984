/*
 * Glide module that loads images through an OkHttp client with 30-second connect and read
 * timeouts. The client's interceptor adds the current session token as an x-session header only
 * for URLs that ServiceFactory recognizes as the REST endpoint. Requests to other image hosts go
 * out without the token.
 */
package com.dordavel.channel.plugin.android.glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.network.ServiceFactory;
import com.dordavel.channel.plugin.android.store.GlobalStore;

import io.channel.com.bumptech.glide.Glide;
import io.channel.com.bumptech.glide.Registry;
import io.channel.com.bumptech.glide.annotation.GlideModule;
import io.channel.com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import io.channel.com.bumptech.glide.load.model.GlideUrl;
import io.channel.com.bumptech.glide.module.AppGlideModule;
import io.channel.okhttp3.Interceptor;
import io.channel.okhttp3.OkHttpClient;
import io.channel.okhttp3.Request;
import io.channel.okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@GlideModule
public class ChannelPluginGlideModule extends AppGlideModule {
    private OkHttpClient getClient(OkHttpClient.Builder builder) {
        return builder.build();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The read timeout limits the idle time between reads, not the total download time.
        builder = builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        builder = builder.addInterceptor(new RetrofitInterceptor());

        // replace swaps out Glide's default URL loader, so GlideUrl fetches go through this
        // client.
        glide.getRegistry().replace(
            GlideUrl.class,
            InputStream.class,
            new OkHttpUrlLoader.Factory(getClient(builder))
        );
    }

    @Deprecated
    public static class RetrofitInterceptor implements Interceptor {

        /**
         * Private constructor, so only the enclosing module creates instances.
         */
        private RetrofitInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();

            // Request customization: add request headers, the session only for the API host
            @Nullable String sessionKey = GlobalStore.get().jwt.get();

            // The token is read on every request, so a new or cleared session takes effect without
            // rebuilding the client; with no token, the request passes through unchanged.
            if (sessionKey != null && ServiceFactory.isRestEndPoint(chain.request().url().toString())) {
                // header replaces any existing x-session value instead of adding a second one.
                requestBuilder.header("x-session", sessionKey);
            }

            // Continues the chain with the possibly modified request.
            return chain.proceed(requestBuilder.build());
        }
    }
}
