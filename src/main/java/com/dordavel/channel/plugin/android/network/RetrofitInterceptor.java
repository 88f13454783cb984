/*
 * An OkHttp interceptor that rebuilds each outgoing request with an x-session header taken from
 * the stored JWT. It reads the JWT anew for every request, so a change in the stored value applies
 * to the next call.
 */
package com.dordavel.channel.plugin.android.network;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.okhttp3.Interceptor;
import com.dordavel.okhttp3.Request;
import com.dordavel.okhttp3.Response;

import java.io.IOException;

/**
 * Adds the session (x-session: jwt) to every request once the plugin has booted.
 */
public class RetrofitInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // A null value means no session is stored; the request then goes out without the header.
        @Nullable String sessionKey = GlobalStore.get().jwt.get();

        if (sessionKey != null) {
            // header() replaces any x-session value already on the request instead of adding a
            // second one.
            requestBuilder.header("x-session", sessionKey);
        }

        return chain.proceed(requestBuilder.build());
    }
}
