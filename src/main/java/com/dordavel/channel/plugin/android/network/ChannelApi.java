/*
 * Retrofit service declaring the front REST calls for user chats, messages, campaigns, one-time
 * messages, support bots, lounge data, users, tags, push tokens and reference data. Each method
 * returns an Rx Observable that performs its request when subscribed, so ApiCaller can run it and
 * dispatch the result. @Path arguments fill the braces in the route, @Query arguments become URL
 * parameters, and @Body arguments send a RequestBody the caller has prepared. Methods typed
 * Observable<Void> discard the response body.
 */
package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.annotation.NonTested;
import com.dordavel.channel.plugin.android.annotation.Success;
import com.dordavel.channel.plugin.android.model.repo.EmptyRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.ManagersRepo;
import com.dordavel.channel.plugin.android.model.repo.MessageRepo;
import com.dordavel.channel.plugin.android.model.repo.MessagesRepo;
import com.dordavel.channel.plugin.android.model.repo.PackageRepo;
import com.dordavel.channel.plugin.android.model.repo.TranslationRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.repo.UserRepo;
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.Language;
import com.dordavel.okhttp3.RequestBody;
import com.dordavel.retrofit2.http.Body;
import com.dordavel.retrofit2.http.DELETE;
import com.dordavel.retrofit2.http.GET;
import com.dordavel.retrofit2.http.Header;
import com.dordavel.retrofit2.http.Headers;
import com.dordavel.retrofit2.http.PATCH;
import com.dordavel.retrofit2.http.POST;
import com.dordavel.retrofit2.http.PUT;
import com.dordavel.retrofit2.http.Path;
import com.dordavel.retrofit2.http.Query;
import com.dordavel.retrofit2.http.Url;
import com.dordavel.rx.Observable;

import io.channel.plugin.android.model.api.SupportBotEntry;
import io.channel.plugin.android.model.response.ProfileSchemaResponse;
import io.channel.plugin.android.model.response.RouteInfoResponse;

import java.util.List;

public interface ChannelApi {
  /**
   * The click is recorded with a GET; the clicked url travels as a query parameter, which Retrofit
   * URL-encodes.
   */
  @GET("/front/v6/campaigns/{campaignId}/users/{userId}/click")
  @NonTested
  Observable<Void> campaignClick(
      @Path("campaignId") String campaignId,
      @Path("userId") String userId,
      @Query("userChatId") String userChatId,
      @Query("url") String url);

  /**
   * userChatId is optional; Retrofit leaves out a query parameter whose value is null.
   */
  @PUT("/front/v6/campaigns/{campaignId}/view")
  @NonTested
  Observable<Void> campaignView(
      @Path("campaignId") String campaignId,
      @Query("userChatId") String userChatId);

  /**
   * index is written into the path as a decimal segment, e.g. 2 gives ".../buttons/2".
   */
  @POST("/front/v6/user-chats/{userChatId}/messages/{messageId}/support-bot/buttons/{index}")
  @Success
  Observable<MessageRepo> clickSupportBot(
      @Path("userChatId") String userChatId,
      @Path("messageId") String messageId,
      @Path("index") int index);

  @DELETE("/front/v6/users/me/pop-up")
  @Success
  Observable<Void> closePopUp();

  /**
   * Opens a new chat from a given support-bot revision; page is optional and omitted when null.
   */
  @POST("/front/v6/support-bots/{supportBotId}/revisions/{revisionId}/user-chats")
  @Success
  Observable<UserChatRepo> createSupportBotUserChat(
      @Path("supportBotId") String supportBotId,
      @Path("revisionId") String revisionId,
      @Query("page") String page);

  @POST("/front/v6/user-chats")
  @Success
  Observable<UserChatRepo> createUserChat(
      @Query("page") String page);

  @DELETE("/front/v6/user-chats/{userChatId}/messages/{messageId}")
  @Success
  Observable<MessageRepo> deleteMessage(
      @Path("userChatId") String userChatId,
      @Path("messageId") String messageId);

  /**
   * Overload told apart by the extra "/of" segment; it names the user by query instead of sending
   * a session header.
   */
  @DELETE("/front/v6/elastic/push-tokens/{key}/of")
  @NonTested
  Observable<Void> deleteToken(
      @Path("key") String key,
      @Query("userId") String userId);

  /**
   * Session and language go as headers; Retrofit skips a header whose value is null.
   */
  @DELETE("/front/v6/elastic/push-tokens/{key}")
  @Headers({"Content-Type: application/json"})
  @Success
  Observable<Void> deleteToken(
      @Header("Accept-Language") String language,
      @Path("key") String key,
      @Header("x-session") String sessionJwt);

  /**
   * Routes without the /front/v6 prefix resolve against the same base URL as the others.
   */
  @GET("/available/languages")
  Observable<List<Language>> getAvailableLanguages();

  @GET("/available/countries")
  Observable<List<Country>> getCountries();

  @GET("/front/v6/channels/{channelId}/follow-up-schemas")
  @Success
  Observable<ProfileSchemaResponse> getFollowUpSchemas(
      @Path("channelId") String channelId);

  /**
   * from is an optional query value, omitted when null.
   */
  @GET("/packages/{packageId}/versions/latest")
  Observable<PackageRepo> getLastestPackage(
      @Path("packageId") String packageId,
      @Query("from") String from);

  @GET("/front/v6/channels/{channelId}/lounge")
  @Success
  Observable<LoungeRepo> getLounge(
      @Path("channelId") String channelId,
      @Query("page") String page);

  /**
   * types is a List, so Retrofit repeats the parameter, e.g. [A, B] gives "types=A&types=B".
   */
  @GET("/front/v6/channels/{channelId}/lounge-media")
  @Success
  Observable<LoungeMediaRepo> getLoungeMedia(
      @Path("channelId") String channelId,
      @Query("types") List<String> types);

  /**
   * Each id becomes its own managerIds parameter, in list order.
   */
  @GET("/front/v6/managers")
  @Success
  Observable<ManagersRepo> getManagers(@Query("managerIds") List<String> managerIds);

  /**
   * Paging values are optional; limit is an Integer so a null leaves it out of the URL.
   */
  @GET("/front/v6/user-chats/{userChatId}/messages")
  @Success
  Observable<MessagesRepo> getMessages(
      @Path("userChatId") String userChatId,
      @Query("since") String since,
      @Query("limit") Integer limit,
      @Query("sortOrder") String sortOrder);

  @NonTested
  @GET("/front/v6/app/{appMessengerName}/connect")
  Observable<AppMessengerUri> getMessengerConnect(
      @Path("appMessengerName") String appMessengerName);

  @GET("/front/v6/user-chats/{userChatId}/pop-up")
  @Success
  Observable<UserChatRepo> getPopUpChat(
      @Path("userChatId") String userChatId);

  @GET()
  Observable<RouteInfoResponse> getRouteInfo(
      @Url String path,
      @Query("channelId") String channelId,
      @Query("type") String type,
      @Query("subType") String subType);

  @GET("/front/v6/support-bots/{supportBotId}/entry")
  @Success
  Observable<SupportBotEntry> getSupportBotEntry(
      @Path("supportBotId") String supportBotId);

  @GET("/front/v6/user-chats/{userChatId}/messages/{messageId}/translate")
  @Success
  Observable<TranslationRepo> getTranslatedMessage(
      @Path("userChatId") String userChatId,
      @Path("messageId") String messageId,
      @Query("language") String language);

  @GET("/front/v6/user-chats/unread")
  Observable<UserChatsRepo> getUnreadUserChats();

  @GET("/front/v6/user-chats/{userChatId}")
  @Success
  Observable<UserChatRepo> getUserChat(@Path("userChatId") String userChatId);

  /**
   * Same paging parameters as getMessages, in a different argument order, so callers must pass
   * them in this order.
   */
  @GET("/front/v6/user-chats")
  @Success
  Observable<UserChatsRepo> getUserChats(
      @Query("sortOrder") String sortOrder,
      @Query("since") String since,
      @Query("limit") Integer limit);

  /**
   * Takes over the given chat for the optional page value.
   */
  @PUT("/front/v6/user-chats/{userChatId}/handle")
  @NonTested
  Observable<UserChatRepo> handleUserChat(
      @Path("userChatId") String userChatId,
      @Query("page") String page);

  @DELETE("/front/v6/user-chats/{userChatId}/leave")
  @Success
  Observable<Void> leaveUserChat(@Path("userChatId") String userChatId);

  @GET("/front/v6/one-time-msgs/{oneTimeMsgId}/users/{userId}/click")
  @NonTested
  Observable<Void> oneTimeMsgClick(
      @Path("oneTimeMsgId") String oneTimeMsgId,
      @Path("userId") String userId,
      @Query("userChatId") String userChatId,
      @Query("url") String url);

  @PUT("/front/v6/one-time-msgs/{oneTimeMsgId}/view")
  @NonTested
  Observable<Void> oneTimeMsgView(
      @Path("oneTimeMsgId") String oneTimeMsgId,
      @Query("userChatId") String userChatId);

  /**
   * Marks the chat's messages as read; readAll below does this for every chat in one request.
   */
  @PUT("/front/v6/user-chats/{userChatId}/messages/read")
  @Success
  Observable<Void> read(
      @Path("userChatId") String userChatId);

  @PUT("/front/v6/user-chats/read/all")
  @Success
  Observable<Void> readAll();
  
  /**
   * Unlike most calls here, the session token is passed explicitly as a header.
   */
  @NonTested
  @PUT("/front/v6/user-chats/{userChatId}/messages/receive")
  Observable<Void> receivePushNotification(
      @Path("userChatId") String userChatId,
      @Header("x-session") String sessionJwt);

  /**
   * Same route as addTags; DELETE removes and PATCH adds, each tag sent as a repeated "tags"
   * parameter.
   */
  @DELETE("/front/v6/users/me/tags")
  @Success
  Observable<UserRepo> removeTags(@Query("tags") List<String> tags);

  @POST("/front/v6/user-chats/{userChatId}/messages")
  @Headers({"Content-Type: application/json"})
  @Success
  Observable<MessageRepo> sendMessage(
      @Path("userChatId") String userChatId,
      @Body RequestBody message);

  /**
   * Registers a push token with the session token sent as a header.
   */
  @POST("/front/v6/elastic/push-tokens")
  @Headers({"Content-Type: application/json"})
  @Success
  Observable<EmptyRepo> sendToken(
      @Body RequestBody body,
      @Header("x-session") String sessionJwt);

  @POST("/front/v6/user-chats/{userChatId}/messages/{messageId}/form")
  Observable<MessageRepo> submitForm(
      @Path("userChatId") String userChatId,
      @Path("messageId") String messageId,
      @Body RequestBody formData);

  /**
   * Partial update of the current user with a prepared body, returning the updated user.
   */
  @PATCH("/front/v6/users/me")
  @Success
  Observable<UserRepo> updateUser(@Body RequestBody userDto);

  @PATCH("/front/v6/users/me/tags")
  @Success
  Observable<UserRepo> addTags(@Query("tags") List<String> tags);
}
