/*
 * Builds REST calls on three lazily created service interfaces and wraps each response observable
 * in an Api or an ApiCaller. An Api buffers on backpressure, subscribes on the io scheduler and
 * delivers on the main thread. Callers may tag it with runBy and cancelBy; run then passes the
 * observable, a RestSubscriber and those types to Action.apiSubscribe, which starts the request
 * and applies the cancellation rules. Some factories combine calls: getHome and getLoungeData zip
 * parallel requests, boot runs a package check before booting, and uploadFile sends a message once
 * the upload finishes.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.model.bundle.HomeBundle;
import com.dordavel.channel.plugin.android.model.repo.EmptyRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeChatsRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo;
import com.dordavel.channel.plugin.android.model.repo.ManagersRepo;
import com.dordavel.channel.plugin.android.model.repo.MessageRepo;
import com.dordavel.channel.plugin.android.model.repo.MessagesRepo;
import com.dordavel.channel.plugin.android.model.repo.PluginRepo;
import com.dordavel.channel.plugin.android.model.repo.TranslationRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.repo.UserRepo;
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.Language;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.network.ChannelApi;
import com.dordavel.channel.plugin.android.network.MediaChannelApi;
import com.dordavel.channel.plugin.android.network.ProgressRequestBody;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.ServiceFactory;
import com.dordavel.channel.plugin.android.network.SimpleChannelApi;
import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.util.BootManager;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.RequestUtils;
import com.dordavel.okhttp3.RequestBody;
import com.dordavel.retrofit2.http.Body;
import com.dordavel.retrofit2.http.Header;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class Api<E> {

    /**
     * Each service is created by its getter on first use and reused for every later call.
     */
    private static ChannelApi channelApi;
    private static SimpleChannelApi simpleChannelApi;
    private static MediaChannelApi mediaChannelApi;

    /**
     * Already scheduled by the constructor; nothing is requested until run subscribes to it.
     */
    private Observable<E> observable;
    private ActionType actionType;
    /**
     * Types that cancel this request when started or invoked; null means none are registered.
     */
    private ActionType[] cancelTypes;

    /**
     * Network work runs on the io scheduler and results arrive on the main thread;
     * onBackpressureBuffer keeps items instead of failing when the subscriber is slower.
     */
    public Api(Observable<E> observable) {
        this.observable = observable
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public static Api<UserRepo> addTags(List<String> tags) {
        return new Api<>(getApi().addTags(tags));
    }

    /**
     * When both checks hold, the latest package for this plugin is fetched and passed to
     * isValidVersion with the callback, and only an accepted result leads to bootPlugin; otherwise
     * the boot starts directly. A rejection by either filter completes the stream with no item, so
     * the subscriber never receives a repo.
     */
    public static Api<PluginRepo> boot(BootConfig config, BootCallback callback) {
        if(CompareUtils.isSame("production", "production") && CompareUtils.isSame("release", "release")) {
            return new Api<>(getApi().getLastestPackage("com.dordavel.channel.plugin.android", "11.4.0")
                .filter(repo -> BootManager.isValidVersion(repo, callback))
                .flatMap(repo -> BootManager.bootPlugin(config))
                .filter(repo -> BootManager.isValidPlugin(repo, callback)));
        }
        else {
            return new Api<>(BootManager.bootPlugin(config)
                .filter(repo -> BootManager.isValidPlugin(repo, callback)));
        }
    }

    /**
     * Factories returning ApiCaller pass the raw service observable on; the scheduling added by
     * the Api constructor is not applied here.
     */
    public static ApiCaller<MessageRepo> clickSupportBot(String userChatId, String messageId, int index) {
        return new ApiCaller<>(getApi().clickSupportBot(userChatId, messageId, index));
    }

    public static Api<Void> closePopUp() {
        return new Api<>(getApi().closePopUp());
    }

    public static ApiCaller<UserChatRepo> createSupportBotUserChat(String supportBotId, String revisionId, String page) {
        return new ApiCaller<>(getApi().createSupportBotUserChat(supportBotId, revisionId, page));
    }

    public static ApiCaller<MessageRepo> deleteMessage(String userChatId, String messageId) {
        return new ApiCaller<>(getApi().deleteMessage(userChatId, messageId));
    }

    public static Api<Void> deleteToken(String key, String userId) {
        return new Api<>(getApi().deleteToken(key, userId));
    }

    /**
     * ServiceFactory.create runs only when no instance is cached yet; later calls return the same
     * instance.
     */
    public static ChannelApi getApi() {
        return channelApi == null ? channelApi = ServiceFactory.create() : channelApi;
    }

    public static ApiCaller<List<Language>> getAvailableLanguages() {
        return new ApiCaller<>(getApi().getAvailableLanguages());
    }

    public static Api<List<Country>> getCountries() {
        return new Api<>(getApi().getCountries());
    }

    /**
     * Requests the lounge, unread user chats and the given user chat in parallel. zip emits one
     * HomeBundle only after every source has emitted, and an error from any source fails the
     * result. Each repo's set or update runs in map as its response arrives, before the bundle is
     * built.
     */
    public static ApiCaller<HomeBundle> getHome(String channelId, String page, String userChatId) {
        if(userChatId != null) {
            return new ApiCaller<>(Observable.zip(getApi().getLounge(channelId, page).map(repo -> {
                repo.set();
                return repo;
            }), getApi().getUnreadUserChats().map(repo -> {
                repo.set();
                return repo;
            }), getApi().getUserChat(userChatId).map(repo -> {
                repo.update();
                return repo;
            }), HomeBundle::newInstance));
        }
        else {
            // Without a chat id only two sources are zipped, and HomeBundle gets null as its third
            // argument.
            return new ApiCaller<>(Observable.zip(getApi().getLounge(channelId, page).map(repo -> {
                repo.set();
                return repo;
            }), getApi().getUnreadUserChats().map(repo -> {
                repo.set();
                return repo;
            }), (lounge, userChats) -> HomeBundle.newInstance(lounge, userChats, null)));
        }
    }

    /**
     * Pairs the lounge with the first page of user chats, sorted DESC with no since cursor and at
     * most Const.USER_CHATS_LIMIT items, in one LoungeChatsRepo.
     */
    public static ApiCaller<LoungeChatsRepo> getLoungeData(String channelId, String page) {
        return new ApiCaller<>(Observable.zip(getApi().getLounge(channelId, page), getApi().getUserChats(
            "DESC", null, Const.USER_CHATS_LIMIT), LoungeChatsRepo::new));
    }

    public static ApiCaller<LoungeMediaRepo> getLoungeMedia(String channelId, List<String> types) {
        return new ApiCaller<>(getApi().getLoungeMedia(channelId, types));
    }

    public static Api<ManagersRepo> getManagers(List<String> managerIds) {
        return new Api<>(getApi().getManagers(managerIds));
    }

    public static MediaChannelApi getMediaApi() {
        return mediaChannelApi == null ? mediaChannelApi = ServiceFactory.mediaCreate() : mediaChannelApi;
    }

    public static ApiCaller<MessagesRepo> getMessages(String userChatId, String since, Integer limit, String sortOrder) {
        return new ApiCaller<>(getApi().getMessages(userChatId, since, limit, sortOrder));
    }

    public static ApiCaller<AppMessengerUri> getMessengerConnect(String appMessengerName) {
        return new ApiCaller<>(getApi().getMessengerConnect(appMessengerName));
    }

    public static Api<UserChatRepo> getPopUpChat(String userChatId) {
        return new Api<>(getApi().getPopUpChat(userChatId));
    }

    public static SimpleChannelApi getSimpleApi() {
        return simpleChannelApi == null ? simpleChannelApi = ServiceFactory.simpleCreate() : simpleChannelApi;
    }

    public static Api<TranslationRepo> getTranslatedMessage(String userChatId, String messageId, String language) {
        return new Api<>(getApi().getTranslatedMessage(userChatId, messageId, language));
    }

    public static ApiCaller<UserChatsRepo> getUserChats(String sort, String since, Integer limit) {
        return new ApiCaller<>(getApi().getUserChats(sort, since, limit));
    }

    public static ApiCaller<UserChatRepo> handleUserChat(String userChatId, String page) {
        return new ApiCaller<>(getApi().handleUserChat(userChatId, page));
    }

    /**
     * Delegates to Action: true only while a request started with runBy(actionType) is still
     * subscribed.
     */
    public static boolean isRunning(ActionType actionType) {
        return Action.isRunning(actionType);
    }

    public static ApiCaller<Void> leaveUserChat(String userChatId) {
        return new ApiCaller<>(getApi().leaveUserChat(userChatId));
    }

    public static Api<Void> oneTimeMsgClick(String oneTimeMsgId, String userId, String userChatId, String url) {
        return new Api<>(getApi().oneTimeMsgClick(oneTimeMsgId, userId, userChatId, url));
    }

    public static Api<Void> oneTimeMsgView(String oneTimeMsgId, String userChatId) {
        return new Api<>(getApi().oneTimeMsgView(oneTimeMsgId, userChatId));
    }

    public static Api<Void> read(String userChatId) {
        return new Api<>(getApi().read(userChatId));
    }

    /**
     * Same endpoint as read, but wrapped in ApiCaller instead of Api.
     */
    public static ApiCaller<Void> read2(String userChatId) {
        return new ApiCaller<>(getApi().read(userChatId));
    }

    public static ApiCaller<Void> readAll() {
        return new ApiCaller<>(getApi().readAll());
    }

    public static Api<UserRepo> removeTags(List<String> tags) {
        return new Api<>(getApi().removeTags(tags));
    }

    public static Api<Void> sendCampaignClickEvent(String campaignId, String userId, String userChatId, String url) {
        return new Api<>(getApi().campaignClick(campaignId, userId, userChatId, url));
    }

    public static Api<Void> sendCampaignViewEvent(String campaignId, String userChatId) {
        return new Api<>(getApi().campaignView(campaignId, userChatId));
    }

    public static Api<MessageRepo> sendMessage(String userChatId, RequestBody update) {
        return new Api<>(getApi().sendMessage(userChatId, update));
    }

    /**
     * The session key is passed to the service call along with the body.
     */
    public static Api<EmptyRepo> sendToken(@Body RequestBody body, @Header("x-session") String sessionKey) {
        return new Api<>(getApi().sendToken(body, sessionKey));
    }

    public static ApiCaller<MessageRepo> submitForm(String userChatId, String messageId, RequestBody formData) {
        return new ApiCaller<>(getApi().submitForm(userChatId, messageId, formData));
    }

    /**
     * touch and trackEvent go through the simple service and take the session JWT as an explicit
     * argument.
     */
    public static Api<UserRepo> touch(String channelId, String sessionJwt) {
        return new Api<>(getSimpleApi().touch(channelId, sessionJwt));
    }

    public static Api<Void> trackEvent(String channelId, String name, String property, String sessionJwt) {
        return new Api<>(getSimpleApi().trackEvent(channelId, name, property, sessionJwt));
    }

    public static Api<UserRepo> updateUser(RequestBody update) {
        return new Api<>(getApi().updateUser(update));
    }

    /**
     * Same endpoint as updateUser, but wrapped in ApiCaller instead of Api.
     */
    public static ApiCaller<UserRepo> updateUser2(RequestBody update) {
        return new ApiCaller<>(getApi().updateUser(update));
    }

    /**
     * Chains two calls in one stream: upload the body to the media service under its own name,
     * then flatMap the returned file into a sendMessage form with page, requestId and a
     * one-element files list, so the subscriber receives the sent message's MessageRepo. If the
     * upload fails, no message is sent.
     */
    public static Api<MessageRepo> uploadFile(String channelId, String userChatId, String page, String requestId, ProgressRequestBody requestBody) {
        return new Api<>(getMediaApi().uploadFile(channelId, userChatId, requestBody.getName(), requestBody)
                .flatMap(file -> getApi().sendMessage(userChatId, RequestUtils.form()
                        .set("page", page)
                        .set("requestId", requestId)
                        .set("files", Collections.singletonList(file))
                        .create())));
    }

    /**
     * Must be called before run, which reads the array; calling it again replaces the earlier
     * types.
     */
    public Api<E> cancelBy(ActionType... cancelTypes) {
        this.cancelTypes = cancelTypes;
        return this;
    }

    public Subscription run() {
        // Uses a fresh default RestSubscriber, so the caller gets only the Subscription for
        // cancelling.
        return Action.apiSubscribe(observable, new RestSubscriber<>(), actionType, cancelTypes);
    }

    public Subscription run(RestSubscriber<E> subscriber) {
        return Action.apiSubscribe(observable, subscriber, actionType, cancelTypes);
    }

    /**
     * With an action type set, run first cancels any earlier request under the same type, so at
     * most one request per type stays registered.
     */
    public Api<E> runBy(ActionType actionType) {
        this.actionType = actionType;
        return this;
    }
}
