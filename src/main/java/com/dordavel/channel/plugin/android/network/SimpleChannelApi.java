/*
 * Retrofit interface declaring three form-encoded POST endpoints, each returning an Rx Observable.
 * boot puts the plugin key in the path, sends Accept-Language as a header, and posts member
 * identity, unsubscribe preferences, a profile string and veilId as form fields. touch and
 * trackEvent address a channel by id and post a sessionJWT field alongside their own data.
 */
package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.annotation.Success;
import com.dordavel.channel.plugin.android.model.repo.PluginRepo;
import com.dordavel.channel.plugin.android.model.repo.UserRepo;
import com.dordavel.retrofit2.http.Field;
import com.dordavel.retrofit2.http.FormUrlEncoded;
import com.dordavel.retrofit2.http.Header;
import com.dordavel.retrofit2.http.POST;
import com.dordavel.retrofit2.http.Path;
import com.dordavel.rx.Observable;

public interface SimpleChannelApi {

    @Success
    @FormUrlEncoded
    @POST("/front/v6/elastic/plugins/{key}/boot")
    Observable<PluginRepo> boot(@Header("Accept-Language") String language,
                                @Path("key") String key,
                                @Field("memberId") String memberId,
                                @Field("memberHash") String memberHash,
                                @Field("unsubscribeEmail") Boolean unsubscribeEmail,
                                @Field("unsubscribeTexting") Boolean unsubscribeTexting,
                                @Field("profile") String profile,
                                @Field("veilId") String veilId);

    @Success
    @FormUrlEncoded
    @POST("/front/v6/channels/{channelId}/touch")
    Observable<UserRepo> touch(@Path("channelId") String channelId
        , @Field("sessionJWT") String sessionJWT);

    @Success
    @FormUrlEncoded
    @POST("/front/v6/channels/{channelId}/events")
    Observable<Void> trackEvent(@Path("channelId") String channelId,
                                @Field("name") String name,
                                @Field("property") String property,
                                @Field("sessionJWT") String sessionJWT);

}
