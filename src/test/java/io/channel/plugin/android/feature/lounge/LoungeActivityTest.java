/*
 * Drives LoungeActivity through Robolectric against a shared channelserver. Before each test,
 * setUp adds a new plugin channel. A test then boots ChannelIO with that channel's key, opens the
 * lounge by intent and works through the tab bar and the home, chats and settings pages. It checks
 * the views, the intents started and the requests the server logged. await is the one wait used
 * throughout: it repeatedly idles the main looper and polls a condition. Every controller made by
 * open is kept so that closeLounges can finish and destroy it after each test.
 */
package io.channel.plugin.android.feature.lounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity;
import com.dordavel.channel.plugin.android.activity.lounge.view.lounge_media.LoungeMediaErrorCardView;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.network.HttpStatus;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.Profile;
import com.dordavel.rx.Subscription;
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramView;

import io.channel.com.google.gson.JsonObject;
import io.channel.com.google.gson.JsonParser;
import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsActivity;
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView;
import io.channel.plugin.android.socket.BootedSdk;
import io.channel.plugin.android.view.loadingbox.model.ErrorState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import channelserver.ChannelServer;

/**
 * The lounge opened by intent after boot against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoungeActivityTest {

    /**
     * Started once for the class, so the manager, chat and user entities from earlier tests stay
     * on it.
     */
    private static ChannelServer server;
    /**
     * The channel added for the current test, used by seedChannel and the media seeding.
     */
    private String channelId;
    /**
     * The plugin key matching channelId, read from BootedSdk.lastKey right after addPlugin sets
     * it.
     */
    private String key;
    /**
     * Filled only by open; closeLounges walks it after each test.
     */
    private final List<ActivityController<LoungeActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A lounge left open would go on fetching for the next test's channel; only finish releases its pages' presenters. */
    @After
    public void closeLounges() {
        for (ActivityController<LoungeActivity> controller : opened) {
            // Lounges already destroyed are skipped, so only live ones are driven down the
            // lifecycle.
            if (controller.get().isDestroyed()) continue;
            // finish comes first, so the activity reports itself finishing while pause, stop and
            // destroy run.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new plugin per test gives each test its own channel, and boot keys below point at it.
        channelId = BootedSdk.addPlugin(server);
        key = BootedSdk.lastKey;
    }

    /**
     * Boots and requires success. The one-slot array lets the callback lambda hand the status
     * back, and await polls until it is set.
     */
    private void boot(BootConfig config) throws Exception {
        BootStatus[] status = new BootStatus[1];
        ChannelIO.boot(config, (s, u) -> status[0] = s);
        await(() -> status[0] != null);
        assertEquals(BootStatus.SUCCESS, status[0]);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // A 30000 ms deadline. Each round idles the main looper so posted UI work runs, checks the
        // condition, then sleeps 10 ms so background network threads can progress.
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Reached only when the condition never held before the deadline.
        throw new AssertionError("timed out");
    }

    /** A new chat of the booted user, with a manager's message in it. */
    private String chatWithMessage(String managerId, String text) {
        // The returned chat is not used. The new chat is taken as the last id in
        // server.ids("userChat"), so this relies on that list being in creation order.
        Api.getApi().createUserChat(null).toBlocking().single();
        List<String> chats = server.ids("userChat");
        String chatId = chats.get(chats.size() - 1);
        server.postManagerMessage(chatId, managerId, text);
        return chatId;
    }

    /** The replacement server keeps a channel's phone number and app messengers but has no seeding call for them. */
    @SuppressWarnings("unchecked")
    private void seedChannel(String property, String json) throws Exception {
        // The server's private field db is a map from entity kind to id to JsonObject. The
        // channel's stored object is changed in place, and the test that needs it does this before
        // booting.
        Field db = ChannelServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonObject channel = ((Map<String, Map<String, JsonObject>>) db.get(server)).get("channel").get(channelId);
        channel.add(property, JsonParser.parseString(json));
    }

    private ActivityController<LoungeActivity> open(Intent intent) {
        // setup() drives create, start, resume and visible, so the returned lounge is on screen.
        ActivityController<LoungeActivity> controller = Robolectric.buildActivity(LoungeActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * No extras, so the lounge opens normally instead of going straight to a chat.
     */
    private static Intent lounge() {
        return new Intent(RuntimeEnvironment.getApplication(), LoungeActivity.class);
    }

    /**
     * Pager children may not exist yet, so this polls until one of the wanted type appears. If
     * there are several, the last one found wins.
     */
    private static <T extends View> T screen(LoungeActivity activity, Class<T> type) throws Exception {
        ViewGroup pager = activity.findViewById(R.id.ch_pagerScreen);
        Object[] found = new Object[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (type.isInstance(pager.getChildAt(i))) found[0] = pager.getChildAt(i);
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Collects text depth first, each TextView's text followed by a newline, while views without
     * text add nothing. For example, a chat row with a name view and a message view gives the
     * name, a newline, "m51" and a newline, which is what the chats test compares.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void opensThreePagesWithTabsTheChatsBadgeAndTheChannelColour() throws Exception {
        boot(BootConfig.create(key).setMemberId("m-1"));
        String managerId = server.addManager(channelId, "Lee");
        chatWithMessage(managerId, "hello");
        // A second manager message goes into a chat. The second boot then loads the unread count,
        // and the badge reads "2".
        server.postManagerMessage(server.ids("userChat").get(0), managerId, "are you there?");
        boot(BootConfig.create(key).setMemberId("m-1"));

        LoungeActivity activity = open(lounge()).get();
        LoungeNavigationTab tab = activity.findViewById(R.id.ch_navigationTab);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.ch_pagerScreen)).getAdapter().getCount());
        assertEquals(3, tab.getChildCount());
        // (?s) lets .* cross newlines, so this checks only that the three labels appear in tab
        // order.
        assertTrue(texts(tab).matches("(?s)Home\n.*Chats\n.*Settings\n.*"));
        // The badge is the third child of the second tab item.
        TextView chatsBadge = (TextView) ((ViewGroup) tab.getChildAt(1)).getChildAt(2);
        assertEquals(View.VISIBLE, chatsBadge.getVisibility());
        assertEquals("2", chatsBadge.getText().toString());
        // Another idle lets layout finish, so the widths and bottoms compared below are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // the badge wraps its number under the icon, inside the bar
        assertTrue(chatsBadge.getWidth() < tab.getChildAt(1).getWidth() / 2 && chatsBadge.getBottom() <= tab.getHeight());
        View homeIcon = ((ViewGroup) tab.getChildAt(0)).getChildAt(0);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#5E56F0"), PorterDuff.Mode.SRC_IN),
            ((android.widget.ImageView) homeIcon).getColorFilter());
    }

    @Test
    public void homeShowsTheChannelItsHoursUnreadChatsContactsAndMediaCard() throws Exception {
        // Channel data is seeded before boot. The range 540 to 1080 is in minutes of the day:
        // 540/60 = 9 and 1080/60 = 18, shown below as 09:00 AM ~ 06:00 PM.
        seedChannel("phoneNumber", "\"+821012345678\"");
        seedChannel("appMessengers", "[{\"name\":\"line\",\"uri\":\"line://ti/p/shop\"}]");
        seedChannel("operationTimeScheduling", "true");
        seedChannel("operationTimeRanges", "[{\"dayOfWeeks\":[\"mon\"],\"from\":540,\"to\":1080}]");
        boot(BootConfig.create(key).setMemberId("m-2"));
        chatWithMessage(server.addManager(channelId, "Lee"), "hello there");
        // The next lounge-media fetch fails with 500, so the home page shows the media error card
        // instead of a card.
        server.failNext("/lounge-media", 500);

        ActivityController<LoungeActivity> controller = open(lounge());
        LoungeActivity activity = controller.get();
        HomeScreenView home = screen(activity, HomeScreenView.class);
        await(() -> texts(home).contains("hello there"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("Shop\n") && shown.contains("Hello! How can we help you?")
            && shown.contains("Operating hours\nMonday 09:00 AM ~ 06:00 PM\nUTC\n"));
        ViewGroup media = home.findViewById(R.id.ch_layoutHomeMedia);
        await(() -> media.getChildCount() == 1);
        assertTrue(media.getChildAt(0) instanceof com.dordavel.channel.plugin.android.activity.lounge.view.lounge_media.LoungeMediaErrorCardView);

        ShadowActivity shadow = shadowOf(activity);
        ViewGroup contacts = home.findViewById(R.id.ch_layoutHomeContacts);
        // Two contacts: the messenger at index 0 and the phone at index 1, which opens the dialer
        // with a tel: URI.
        assertEquals(2, contacts.getChildCount());
        contacts.getChildAt(1).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+821012345678", dial.getDataString());
        contacts.getChildAt(0).performClick();
        // The messenger contact starts its activity only after a connect request to the server, so
        // the test waits for the intent and then checks that request was logged.
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals("line://ti/p/shop", shadow.getNextStartedActivity().getDataString());
        assertTrue(server.requests().contains("GET /front/v6/app/line/connect"));

        home.findViewById(R.id.ch_buttonHomeNewChat).performClick();
        ShadowActivity.IntentForResult chat = shadow.getNextStartedActivityForResult();
        // A new chat starts ChatActivity for result with request code 21, the same code used when
        // the lounge opens a chat directly.
        assertEquals(21, chat.requestCode);
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());

        List<ActionType> actions = new ArrayList<>();
        Subscription subscription = Action.observable().subscribe(actions::add);
        home.findViewById(R.id.ch_buttonHomeClose).performClick();
        // Robolectric does not move the lifecycle on its own, so pause is driven by hand after the
        // close click. The idle then delivers the events, and exactly one MESSENGER_CLOSED must
        // arrive.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        subscription.unsubscribe();
        assertEquals(List.of(ActionType.MESSENGER_CLOSED), actions);
    }

    @Test
    public void chatsListNewestFirstPagesReadsAllLeavesAndOpensAChat() throws Exception {
        boot(BootConfig.create(key).setMemberId("m-3"));
        String managerId = server.addManager(channelId, "Lee");
        List<String> chatIds = new ArrayList<>();
        // 52 chats, each with one manager message, so there are 52 unread and the newest message
        // is "m51". The second boot loads that state.
        for (int i = 0; i < 52; i++) chatIds.add(chatWithMessage(managerId, "m" + i));
        boot(BootConfig.create(key).setMemberId("m-3"));

        LoungeActivity activity = open(lounge()).get();
        ((LoungeNavigationTab) activity.findViewById(R.id.ch_navigationTab)).setPage(1);
        ChatsScreenView chats = screen(activity, ChatsScreenView.class);
        RecyclerView recycler = chats.findViewById(R.id.ch_recyclerChats);
        // The first page holds 50 chats, while the unread label shows all 52.
        await(() -> recycler.getAdapter().getItemCount() == 50);
        assertEquals("52", ((TextView) chats.findViewById(R.id.ch_textChatsUnread)).getText().toString());
        await(() -> recycler.getChildCount() > 0);
        assertEquals("Lee\nm51\n", texts(recycler.getChildAt(0)));

        recycler.scrollToPosition(49);
        // Scrolling to position 49, the last loaded row, fetches the next page and brings the
        // count to 52.
        await(() -> recycler.getAdapter().getItemCount() == 52);

        recycler.scrollToPosition(0);
        await(() -> texts(recycler.getChildAt(0)).contains("m51"));
        recycler.getChildAt(0).performClick();
        ShadowActivity.IntentForResult chat = shadowOf(activity).getNextStartedActivityForResult();
        // Rows are newest first, so the top row opens chatIds.get(51).
        assertEquals(chatIds.get(51), chat.intent.getStringExtra("chatId"));

        // A long click leaves the top chat, and the server must log the matching DELETE.
        recycler.getChildAt(0).performLongClick();
        // Removed at once; the chat event that the leave sends on the socket then reloads the first page.
        await(() -> recycler.getAdapter().getItemCount() < 52 && !texts(recycler.getChildAt(0)).contains("m51"));
        assertTrue(server.requests().contains("DELETE /front/v6/user-chats/" + chatIds.get(51) + "/leave"));

        // Read-all is confirmed only through the PUT the server logs.
        chats.findViewById(R.id.ch_textChatsReadAll).performClick();
        await(() -> server.requests().contains("PUT /front/v6/user-chats/read/all"));
    }

    @Test
    public void settingsShowTheUserLanguageAndSaveTheUnsubscribeToggles() throws Exception {
        // The profile given at boot is what the settings header must show.
        boot(BootConfig.create(key).setMemberId("m-4").setProfile(Profile.create().setName("Kim")
            .setMobileNumber("+821012345678").setEmail("kim@example.com")));

        LoungeActivity activity = open(lounge()).get();
        ((LoungeNavigationTab) activity.findViewById(R.id.ch_navigationTab)).setPage(2);
        SettingsScreenView settings = screen(activity, SettingsScreenView.class);
        await(() -> texts(settings).contains("English"));
        String shown = texts(settings);
        assertTrue(shown, shown.contains("Kim\n") && shown.contains("+821012345678") && shown.contains("kim@example.com"));

        ShadowActivity shadow = shadowOf(activity);
        settings.findViewById(R.id.ch_layoutSettingsLanguage).performClick();
        assertEquals(LanguageSelectorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ch_buttonSettingsHeaderEdit).performClick();
        assertEquals(FollowUpContactSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.ch_toggleSettingsUnsubscribeTexting).performClick();
        // The last user id is taken as the one this boot created, and the toggle is confirmed by
        // the stored user flipping unsubscribeTexting plus the logged PATCH.
        String userId = server.ids("user").get(server.ids("user").size() - 1);
        await(() -> server.entity("user", userId).contains("\"unsubscribeTexting\":true"));
        assertTrue(server.requests().contains("PATCH /front/v6/users/me"));
    }

    @Test
    public void handleOpenChatOpensTheChatAndItsResultsActOnTheLounge() throws Exception {
        boot(BootConfig.create(key).setMemberId("m-5"));

        // A plain host activity receives the lounge intent that ChannelIO.openChat starts. That
        // intent is then opened as a lounge, which at once starts the chat for result with code 21
        // and the chat id.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChannelIO.openChat(host, "c-1", null);
        LoungeActivity byId = open(shadowOf(host).getNextStartedActivity()).get();
        ShadowActivity.IntentForResult started = shadowOf(byId).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);
        assertEquals("c-1", started.intent.getStringExtra("chatId"));

        // With handleOpenChat, the support bot id and the entered-from flag are passed through to
        // the started chat.
        LoungeActivity byBot = open(lounge().putExtra("handleOpenChat", true)
            .putExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", true).putExtra("supportBotId", "sb-1")).get();
        started = shadowOf(byBot).getNextStartedActivityForResult();
        assertEquals("sb-1", started.intent.getStringExtra("supportBotId"));
        assertTrue(started.intent.getBooleanExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", false));

        ActivityController<LoungeActivity> controller = open(lounge().putExtra("handleOpenChat", true)
            .putExtra("chatPresetMessage", "Hi"));
        LoungeActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        started = shadow.getNextStartedActivityForResult();
        assertEquals("Hi", started.intent.getStringExtra("chatPresetMessage"));
        assertEquals(ChatActivity.class.getName(), started.intent.getComponent().getClassName());

        // receiveResult takes the request intent, a result code and result data. Result code 22
        // makes the lounge start another activity for result.
        shadow.receiveResult(started.intent, 22, null);
        assertNotNull(shadow.getNextStartedActivityForResult());

        // Result code 23 with an unauthorized ErrorState shows the lounge's error close button and
        // hides the tab bar. The close click must then finish the activity and emit one
        // MESSENGER_CLOSED.
        shadow.receiveResult(started.intent, 23, new Intent().putExtra("errorState",
            new ErrorState(new RetrofitException(HttpStatus.UNAUTHORIZED, "expired"))));
        View close = activity.findViewById(R.id.ch_buttonLoungeErrorClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ch_navigationTab).getVisibility());

        List<ActionType> actions = new ArrayList<>();
        Subscription subscription = Action.observable().subscribe(actions::add);
        close.performClick();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        subscription.unsubscribe();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(ActionType.MESSENGER_CLOSED), actions);
    }

    @Test
    public void aRefusedLoungeShowsTheErrorAndHidesTheTabsOnlyFor401And422() throws Exception {
        boot(BootConfig.create(key).setMemberId("m-6"));
        // Two 401 failures are queued for the lounge path. With them the tab bar is hidden and the
        // home loader shows its error view.
        server.failNext("/lounge", 401);
        server.failNext("/lounge", 401);

        LoungeActivity activity = open(lounge()).get();
        View tab = activity.findViewById(R.id.ch_navigationTab);
        await(() -> tab.getVisibility() == View.GONE);
        ViewGroup loader = screen(activity, HomeScreenView.class).findViewById(R.id.ch_loaderHome);
        assertTrue(visibleErrorView(loader));

        // With 500 failures the error view is still shown, but the tab bar stays visible.
        server.failNext("/lounge", 500);
        server.failNext("/lounge", 500);
        LoungeActivity second = open(lounge()).get();
        ViewGroup secondLoader = screen(second, HomeScreenView.class).findViewById(R.id.ch_loaderHome);
        await(() -> visibleErrorView(secondLoader));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ch_navigationTab).getVisibility());
    }

    /**
     * Decided by the first ChannelErrorView among the loader's direct children, and false when
     * there is none.
     */
    private static boolean visibleErrorView(ViewGroup loader) {
        for (int i = 0; i < loader.getChildCount(); i++) {
            View child = loader.getChildAt(i);
            if (child instanceof io.channel.plugin.android.view.error.ChannelErrorView) return child.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /** The Instagram card, from the lounge media endpoint; a failed load's error card retries. */
    @Test
    public void instagramCardPagesThePostsAndItsErrorCardRetries() throws Exception {
        // Two posts are seeded: the first is an album with two child images, the second a single
        // image. The first card shows the first post, so its pager and dock have two entries each.
        server.addLoungeMedia(channelId, "{\"type\":\"instagram\",\"data\":["
            + "{\"id\":\"p1\",\"username\":\"shop\",\"likeCount\":12345,\"commentsCount\":7,\"mediaType\":\"CAROUSEL_ALBUM\","
            + "\"children\":{\"data\":[{\"id\":\"c1\",\"mediaType\":\"IMAGE\",\"mediaUrl\":\"" + server.apiUrl() + "/a.png\"},"
            + "{\"id\":\"c2\",\"mediaType\":\"IMAGE\",\"mediaUrl\":\"" + server.apiUrl() + "/b.png\"}]}},"
            + "{\"id\":\"p2\",\"username\":\"shop\",\"likeCount\":3,\"commentsCount\":0,\"mediaType\":\"IMAGE\"}]}");
        boot(BootConfig.create(key));
        // The first media load fails, so the error card appears. Its refresh link refetches, and
        // the refetch must reach the channel's lounge-media endpoint.
        server.failNext("/lounge-media", 500);

        LoungeActivity activity = open(lounge()).get();
        ViewGroup media = activity.findViewById(R.id.ch_layoutHomeMedia);
        await(() -> media.getChildCount() == 1 && media.getChildAt(0) instanceof LoungeMediaErrorCardView);
        media.getChildAt(0).findViewById(R.id.ch_textLoungeMediaErrorRefresh).performClick();
        await(() -> media.getChildCount() == 1 && media.getChildAt(0) instanceof InstagramView);
        assertTrue(server.requests().contains("GET /front/v6/channels/" + channelId + "/lounge-media"));

        ViewGroup card = (ViewGroup) media.getChildAt(0);
        assertEquals(2, ((ViewPager) card.findViewById(R.id.ch_viewPagerInstagram)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ch_dockInstagram)).getChildCount());
        assertEquals("1/2", text(card, R.id.ch_textInstagramPage));
        // The like count 12345 is shown with grouping as "12,345". Moving the pager to item 1
        // turns the page label from "1/2" to "2/2".
        assertEquals("12,345", text(card, R.id.ch_textInstagramLike));
        assertEquals("7", text(card, R.id.ch_textInstagramComment));
        ((ViewPager) card.findViewById(R.id.ch_viewPagerInstagram)).setCurrentItem(1);
        assertEquals("2/2", text(card, R.id.ch_textInstagramPage));
    }

    private static String text(ViewGroup card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
