/*
 * Retrofit service that uploads a file into a user chat: channel, chat and file name fill the
 * path, the bytes go as the body, and the JSON reply is read as a generic map.
 */
package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.annotation.Success;
import com.dordavel.okhttp3.RequestBody;
import com.dordavel.retrofit2.http.Body;
import com.dordavel.retrofit2.http.POST;
import com.dordavel.retrofit2.http.Path;
import com.dordavel.rx.Observable;

import java.util.Map;

public interface MediaChannelApi {
  /**
   * fileName is URL-encoded as a single path segment.
   */
  @POST("/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
  @Success
  Observable<Map<String, Object>> uploadFile(
      @Path("channelId") String channelId,
      @Path("chatId") String chatId,
      @Path("fileName") String fileName,
      @Body RequestBody body);
}
