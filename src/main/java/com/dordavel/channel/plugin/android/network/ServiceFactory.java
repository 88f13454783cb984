package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.okhttp3.HttpUrl;
import com.dordavel.okhttp3.OkHttpClient;
import com.dordavel.okhttp3.ResponseBody;
import com.dordavel.retrofit2.Converter;
import com.dordavel.retrofit2.Retrofit;
import com.dordavel.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.channel.com.google.gson.Gson;
import io.channel.com.google.gson.TypeAdapter;
import io.channel.com.google.gson.reflect.TypeToken;

/**
 * Retrofit services of the plugin's API host. The host is a setting: the system property
 * "channel.api.url" (e.g. http://127.0.0.1:8080).
 */
public class ServiceFactory {

    public static String getRestEndPoint() {
        return System.getProperty("channel.api.url");
    }

    /**
     * Whether the url is on the API host (same host and port), the only host given the session.
     */
    public static boolean isRestEndPoint(String url) {
        HttpUrl endPoint = getRestEndPoint() != null ? HttpUrl.parse(getRestEndPoint()) : null;
        HttpUrl target = HttpUrl.parse(url);
        return endPoint != null && target != null && endPoint.host().equals(target.host()) && endPoint.port() == target.port();
    }

    public static ChannelApi create() {
        return build(true).create(ChannelApi.class);
    }

    /**
     * Without the session header: its calls send the session in their own fields.
     */
    public static SimpleChannelApi simpleCreate() {
        return build(false).create(SimpleChannelApi.class);
    }

    public static MediaChannelApi mediaCreate() {
        return build(true).create(MediaChannelApi.class);
    }

    private static Retrofit build(boolean withSession) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor());
        if (withSession) {
            client.addInterceptor(new RetrofitInterceptor());
        }
        return new Retrofit.Builder()
            .baseUrl(getRestEndPoint())
            .client(client.build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new GsonConverterFactory(ParseUtils.getCustomGson()))
            .build();
    }

    /**
     * Reads replies with the plugin's Gson.
     */
    private static class GsonConverterFactory extends Converter.Factory {
        private final Gson gson;

        GsonConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return body -> {
                try {
                    return adapter.read(gson.newJsonReader(body.charStream()));
                } finally {
                    body.close();
                }
            };
        }
    }
}
