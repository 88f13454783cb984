/*
 * OkHttp interceptor that rebuilds each outgoing request with three headers: an SDK header with a
 * fixed version, a host-app header made from the package name and versionName, and a User-Agent
 * taken from the http.agent system property.
 */
package com.dordavel.channel.plugin.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.okhttp3.Interceptor;
import com.dordavel.okhttp3.Request;
import com.dordavel.okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    private String hostAppHeader;

    private String getUserAgent() {
        return System.getProperty("http.agent");
    }

    private String getSdkHeader() {
        // Yields "android/11.4.0" for every request.
        return String.format("android/%s", "11.4.0");
    }

    /**
     * The value is cached after the first successful lookup. If there is no context or the package
     * lookup fails, it stays null and is retried on the next request, sending an empty header
     * meanwhile.
     */
    private String getHostAppHeader() {
        if (hostAppHeader == null) {
            hostAppHeader = Optional.ofNullable(ChannelIO.getAppContext())
                    .map(context -> {
                        try {
                            return String.format("%s/%s", context.getPackageName(), context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionName);
                        } catch (PackageManager.NameNotFoundException ignored) {
                            return null;
                        }
                    })
                    .orElse(null);
        }

        return (hostAppHeader != null) ? hostAppHeader : "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any existing value of the same name instead of adding a second one.
        Request request = original.newBuilder()
                .header("x-channel-sdk", getSdkHeader())
                .header("x-host-app", getHostAppHeader())
                .header("User-Agent", getUserAgent())
                .build();

        return chain.proceed(request);
    }
}
