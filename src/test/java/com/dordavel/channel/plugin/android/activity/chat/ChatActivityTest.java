/*
 * Robolectric tests that drive the chat screen end to end against a local ChannelServer, which is
 * started once for the class and shared by every test. Each test boots the SDK against that
 * server, seeds chats, managers, bots and messages through the server or the Api, and opens
 * ChatActivity. The chat is opened either by the same path ChannelIO.openChat takes or by building
 * the activity from an intent. Assertions read the chat adapter, where position 0 is the newest
 * item and the last position the oldest, or the rows the list lays out. Waiting is done by await,
 * which keeps idling the main looper until a condition holds. The Listener writes SDK callbacks
 * into instance fields the tests poll, and tearDown destroys the controllers the tests stored,
 * disconnects the socket and clears the listener.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.chat.adapter.ChatAdapter;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatPlaceholderItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem;
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.listener.ChannelPluginListener;
import com.dordavel.channel.plugin.android.open.model.PopupData;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.RequestUtils;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;
import com.dordavel.channel.plugin.android.view.toast.SocketErrorToast;
import com.dordavel.io.socket.client.IO;
import com.dordavel.io.socket.client.Socket;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import channelserver.ChannelServer;
import io.channel.plugin.android.activity.PhotoAlbumActivity;
import io.channel.plugin.android.activity.PhotoAlbumActivityTest;
import io.channel.plugin.android.socket.BootedSdk;
import io.channel.plugin.android.socket.SocketManager;

/**
 * The chat screen after boot, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * One server for the whole class: startServer sets it before any test, stopServer stops it
     * after the last, and every test boots against it.
     */
    private static ChannelServer server;
    /**
     * Channel id returned by boot for the current test; it is used to add managers and bots and to
     * look up the socket route.
     */
    private String channelId;
    /**
     * Written by Listener.onChatCreated and polled by await loops; the atomic reference makes a
     * write from any thread visible to the polling test.
     */
    private final AtomicReference<String> createdChatId = new AtomicReference<>();
    /**
     * Last follow-up data passed to onFollowUpChanged, or null until the first call.
     */
    private final AtomicReference<Map<String, String>> followUp = new AtomicReference<>();
    /**
     * Every URL passed to onUrlClicked, in order; the copy-on-write list can be appended to while
     * a test reads it.
     */
    private final List<String> urlsClicked = new CopyOnWriteArrayList<>();
    /**
     * What onUrlClicked returns: with true, the link test expects no activity to start; with
     * false, it expects the web view activity.
     */
    private boolean consumeUrls;
    /**
     * The ChatActivity opened by open() or by the support bot test; tearDown moves it through
     * pause, stop and destroy.
     */
    private ActivityController<ChatActivity> controller;
    /**
     * The lounge that open() builds on the way to the chat, kept so tearDown can finish and
     * destroy it as well.
     */
    private ActivityController<? extends android.app.Activity> lounge;

    @BeforeClass
    public static void startServer() {
        server = BootedSdk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bootAgainstTheServer() throws Exception {
        // Each test boots anew, so chats and listener state from one test are not reused by the
        // next.
        channelId = BootedSdk.boot(server);
        // Installed before any activity opens, so chat creation, URL and follow-up callbacks reach
        // this test's fields.
        ChannelIO.setListener(new Listener());
    }

    @After
    public void tearDown() {
        // Null when the test opened nothing itself, for instance when it only built activities
        // locally.
        if (controller != null) controller.pause().stop().destroy();
        if (lounge != null) {
            lounge.get().finish(); // releases its pages' presenters, whose loads would reach the next test
            lounge.pause().stop().destroy();
        }
        // After the socket is dropped, a second of main-looper time lets the work queued by these
        // lifecycle calls run before the listener goes and the next test boots.
        SocketManager.get().disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ChannelIO.clearListener();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void openingAChatShowsItsTitleAndMessagesThenOlderPagesOnScrollUp() {
        // A fresh chat created through the REST API, so each test starts from an empty history.
        String chatId = createChat();
        String managerId = server.addManager(channelId, "Lee");
        // 35 messages is more than one page: the assertions below expect 30 on opening and the
        // other 5 only after scrolling up.
        for (int i = 0; i < 35; i++) server.postManagerMessage(chatId, managerId, "message " + i);
        Api.getApi().read(chatId).toBlocking().subscribe();  // read before: the chat opens at its newest message

        ChatActivity activity = open(chatId);
        // Waiting for at least 30, then idling another second before checking for exactly 30,
        // shows that no second page loads without a scroll.
        await(() -> messages(activity) >= 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30, messages(activity));
        // The title row shows the only manager's name.
        assertEquals("Lee", ((TextView) activity.findViewById(R.id.ch_textChatTitleTitle)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChat);
        // The last adapter position is the oldest loaded message, so scrolling there reaches the
        // top of the list; the test counts the placeholder item at the top as the sign that the
        // whole history is loaded.
        list.scrollToPosition(adapter(activity).getItemCount() - 1);
        await(() -> messages(activity) == 35 && top(activity) instanceof ChatPlaceholderItem);
    }

    @Test
    public void withoutAChatIdANewChatIsCreatedAndTheListenerHearsIt() {
        // With a null chat id no chat exists yet; the listener's onChatCreated reports the id of
        // the chat the screen makes.
        ChatActivity activity = open(null);
        await(() -> createdChatId.get() != null);
        // The reported id must be a chat the server actually stored.
        assertTrue(server.ids("userChat").contains(createdChatId.get()));

        // A support bot with a greeting and two buttons.
        String botId = server.addSupportBot(channelId, "Hi, how can I help?", "Order", "Refund");
        // Reset so the wait below only passes when the second, bot-started chat is created.
        createdChatId.set(null);
        // The bot chat is opened from a plain intent with the bot extras rather than through
        // open(), so its controller stays local to this test.
        Intent intent = new Intent(activity, ChatActivity.class)
            .putExtra("supportBotId", botId).putExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", true);
        ActivityController<ChatActivity> second = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        await(() -> createdChatId.get() != null);
        // The stored chat records that a support bot started it.
        assertTrue(server.entity("userChat", createdChatId.get()).contains("supportBot"));
        // Destroyed here because tearDown only knows the controller and lounge fields.
        second.pause().stop().destroy();
    }

    @Test
    public void sendingShowsTheItemThenTheSentMessageAndAFailureOffersResend() {
        String chatId = createChat();
        ChatActivity activity = open(chatId);
        // The placeholder reaching the top position is the test's sign that the first load of the
        // empty chat has finished.
        await(() -> top(activity) instanceof ChatPlaceholderItem);

        type(activity, "hello");
        activity.findViewById(R.id.ch_buttonChatInteractionSend).performClick();
        // Checked right after the click: the pending SendTextItem is already the newest item
        // before the server answers.
        assertTrue(newest(activity) instanceof SendTextItem);
        // The pending item is then shown as a sent ChatMessageItem carrying the same text.
        await(() -> shown(activity, "hello") != null);
        // The id of the message on screen is looked up on the server to prove the text was stored
        // there.
        assertTrue(server.entity("message", shown(activity, "hello").getMessage().getId()).contains("hello"));

        // A failed message that fills the row keeps its resend button on screen.
        String again = "again and again ".repeat(50).trim();
        // The next POST to /messages is answered with 500, so this send fails.
        server.failNext("/messages", 500);
        type(activity, again);
        activity.findViewById(R.id.ch_buttonChatInteractionSend).performClick();
        // A failed send stays in the list as a SendTextItem whose state is FAIL.
        await(() -> newest(activity) instanceof SendTextItem && ((SendTextItem) newest(activity)).getState() == SendingState.FAIL);
        // Row 0 is the newest item, the failed message.
        View resend = rowOf(activity, 0).findViewById(R.id.ch_buttonMessageHolderResend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        int[] at = new int[2];
        resend.getLocationInWindow(at);
        // Both edges of the button must lie within the window's width; the message shows the range
        // from left to right edge in pixels.
        assertTrue(at[0] + ".." + (at[0] + resend.getWidth()), at[0] >= 0 && at[0] + resend.getWidth() <= activity.getWindow().getDecorView().getWidth());
        // Only the next request was set up to fail, and the wait below expects the resent text to
        // appear as a sent message.
        resend.performClick();
        await(() -> shown(activity, again) != null);
    }

    @Test
    public void managerMessagesAndTypingArriveOnTheSocket() {
        String chatId = createChat();
        String managerId = server.addManager(channelId, "Lee");
        ChatActivity activity = open(chatId);
        await(() -> top(activity) instanceof ChatPlaceholderItem);

        // Posted on the server side only, so it can reach the open screen only through the socket.
        server.postManagerMessage(chatId, managerId, "hi there");
        await(() -> shown(activity, "hi there") != null);

        // A manager's typing start adds a TypingItem at the newest position, and stop removes it
        // again.
        server.typing(chatId, "manager", managerId, "start");
        await(() -> newest(activity) instanceof TypingItem);
        server.typing(chatId, "manager", managerId, "stop");
        await(() -> !(newest(activity) instanceof TypingItem));

        // 30 fillers plus "hi there" make 31 messages.
        for (int i = 0; i < 30; i++) server.postManagerMessage(chatId, managerId, "filler " + i);
        await(() -> messages(activity) == 31);
        RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChat);
        // Position 30 is the oldest of the 31 messages, far from the newest at 0, so the list is
        // no longer at the bottom.
        list.scrollToPosition(30);
        idle();
        // A message that arrives while the user reads older rows shows the new message button.
        server.postManagerMessage(chatId, managerId, "while away");
        await(() -> activity.findViewById(R.id.ch_buttonNewMessage).getVisibility() == View.VISIBLE);
    }


    @Test
    public void messageMarkupRendersALinkTapGoesToTheListenerElseTheWebViewAndTranslates() {
        String chatId = createChat();
        // The text mixes bold and italic tags, an escaped ampersand, a URL link and an emoji
        // shortcode.
        server.postManagerMessage(chatId, server.addManager(channelId, "Lee"),
            "<b>Hello</b> <i>you</i> &amp; <link type=\"url\" value=\"https://example.com/a\">our site</link> :wave:");
        ChatActivity activity = open(chatId);
        await(() -> messages(activity) == 1);

        // First text block view in the newest, and only, message row.
        TextView text = (TextView) all(rowOf(activity, 0), R.id.ch_textBlock).get(0);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        // Tags are dropped, &amp; becomes &, and :wave: becomes the waving-hand emoji; trim
        // removes surrounding whitespace.
        assertEquals("Hello you & our site \uD83D\uDC4B", shown.toString().trim());
        // The test reads the spans by index: the first StyleSpan is the bold over "Hello" and the
        // second is the italic.
        android.text.style.StyleSpan[] styles = shown.getSpans(0, shown.length(), android.text.style.StyleSpan.class);
        assertEquals(android.graphics.Typeface.BOLD, styles[0].getStyle());
        assertEquals("Hello", shown.subSequence(shown.getSpanStart(styles[0]), shown.getSpanEnd(styles[0])).toString());
        assertEquals(android.graphics.Typeface.ITALIC, styles[1].getStyle());
        // The link becomes a ClickableSpan over its label, "our site".
        android.text.style.ClickableSpan link = shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals("our site", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());

        // When the listener consumes the URL, it is reported there and no activity is started.
        consumeUrls = true;
        link.onClick(text);
        assertEquals(List.of("https://example.com/a"), urlsClicked);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // When it is not consumed, the web view activity is started; it is read from the
        // application's shadow, where the start is recorded.
        consumeUrls = false;
        link.onClick(text);
        Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dordavel.channel.plugin.android.activity.webview.ChWebViewActivity", web.getComponent().getClassName());

        // translate and undo
        rowOf(activity, 0).performLongClick();
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(0).performClick();
        // The long press opens the message's bottom sheet, whose first button the test uses as
        // translate; the translate guide becoming visible is the sign the translation arrived.
        await(() -> rowOf(activity, 0).findViewById(R.id.ch_textHostMessageTranslateGuide).getVisibility() == View.VISIBLE);
        // The translation came from the server's /translate endpoint.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/translate")));
        // Tapping the guide undoes the translation and hides the guide again.
        rowOf(activity, 0).findViewById(R.id.ch_textHostMessageTranslateGuide).performClick();
        await(() -> rowOf(activity, 0).findViewById(R.id.ch_textHostMessageTranslateGuide).getVisibility() == View.GONE);
    }

    @Test
    public void attachedFilesUploadWithProgressThenShowAsAttachments() throws Exception {
        String chatId = createChat();
        ChatActivity activity = open(chatId);
        await(() -> top(activity) instanceof ChatPlaceholderItem);
        Robolectric.setupContentProvider(Picked.class, "picked");
        android.net.Uri picked = android.net.Uri.parse("content://picked/notes.txt");
        // Opened once a bound upload row has shown progress above zero; until then the upload
        // stream stalls halfway.
        java.util.concurrent.CountDownLatch moving = new java.util.concurrent.CountDownLatch(1);
        // The picked document's content: SIZE zero bytes served from memory.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked,
            () -> new java.io.ByteArrayInputStream(new byte[Picked.SIZE]) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    // The upload waits halfway until its row has shown it moving.
                    if (pos >= Picked.SIZE / 2) {
                        // With SIZE 10000, reads block once 5000 bytes have been read; the wait
                        // ends when the latch opens or after 10 seconds.
                        try {
                            moving.await(10, java.util.concurrent.TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // An interrupted wait fails the test instead of being swallowed.
                            throw new AssertionError(e);
                        }
                    }
                    return super.read(b, off, len);
                }
            });
        // The upload row, bound as the list binds it, at each step the chat manager reports.
        List<Integer> shown = new CopyOnWriteArrayList<>();
        // On each item the chat manager upserts, a new holder is created and bound for position 0,
        // the newest item, so the recorded value is what the adapter binds at that moment,
        // independent of what the list has laid out.
        com.dordavel.channel.plugin.android.activity.chat.manager.ChatManager.get(chatId).attachListener(
            new com.dordavel.channel.plugin.android.activity.chat.listener.chatmanager.OnMessageSendStateChangeListener() {
                @Override public void onMessageItemUpsert(MessageItem item) {
                    RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChat);
                    com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder row = adapter(activity).createViewHolder(list, adapter(activity).getItemViewType(0));
                    adapter(activity).bindViewHolder(row, 0);
                    int progress = ((android.widget.ProgressBar) row.itemView.findViewById(R.id.ch_progressFileUpload)).getProgress();
                    shown.add(progress);
                    // A partial value has been bound, so the stalled read may continue.
                    if (progress > 0) moving.countDown();
                }
                @Override public void onMessageItemRemove(MessageItem item) { }
                @Override public void onMessageSendSuccess(com.dordavel.channel.plugin.android.model.rest.Message message) { }
            });

        // The attach button opens a bottom sheet whose second button the test uses to pick a file.
        activity.findViewById(R.id.ch_buttonChatInteractionAttach).performClick();
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Picking goes through the system's get-content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's result is delivered as if the user chose notes.txt.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
            new Intent().setData(picked));
        // A pending SendFileItem is newest straight away, before the upload ends.
        assertTrue(newest(activity) instanceof com.dordavel.channel.plugin.android.activity.chat.model.SendFileItem);

        // withFiles is -1 until a message with files is in the list.
        await(() -> withFiles(activity) >= 0);
        ChatMessageItem sent = (ChatMessageItem) adapter(activity).getItem(withFiles(activity));
        assertEquals("notes.txt", sent.getMessage().getFiles().get(0).getName());
        // At least one bound value strictly between 0 and 100 proves the row showed the upload
        // moving; the message lists every value seen.
        assertTrue(shown.toString(), shown.stream().anyMatch(p -> p > 0 && p < 100));
        // The file went up through the private file upload route.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /pri-file/")));
        TextView name = (TextView) all(rowOf(activity, withFiles(activity)), R.id.ch_textFileAttachmentName).get(0);
        assertEquals("notes.txt", name.getText().toString());
        // The row bound again shows its one file once.
        int position = withFiles(activity);
        RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChat);
        // The same holder is bound again at the same position so that duplicated attachment views
        // would be counted below.
        adapter(activity).bindViewHolder((com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder) list.findViewHolderForAdapterPosition(position), position);
        assertEquals(1, all(rowOf(activity, position), R.id.ch_textFileAttachmentName).size());

        // Two files picked at once (the picker names the first in data too) are both sent.
        android.net.Uri first = android.net.Uri.parse("content://picked/a.txt");
        // Each of the two files gets a plain stream that does not stall.
        android.net.Uri second = android.net.Uri.parse("content://picked/b.txt");
        for (android.net.Uri uri : List.of(first, second)) {
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new java.io.ByteArrayInputStream(new byte[Picked.SIZE]));
        }
        // The first URI sits in both the data and the clip data; the second only in the clip data.
        Intent two = new Intent().setData(first);
        two.setClipData(new android.content.ClipData("files", new String[]{"*/*"}, new android.content.ClipData.Item(first)));
        two.getClipData().addItem(new android.content.ClipData.Item(second));
        activity.findViewById(R.id.ch_buttonChatInteractionAttach).performClick();
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(1).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
            android.app.Activity.RESULT_OK, two);
        // sentFile checks only the first file of each message, so both names passing means each
        // file heads a message of its own.
        await(() -> sentFile(activity, "a.txt") && sentFile(activity, "b.txt"));
    }

    /** An image of a message opens the album on it among the message's images; images show no video controls. */
    @Test
    public void tappingAnImageOpensTheAlbumOnItWithTheMessagesImages() {
        String chatId = createChat();
        // Each upload returns the stored File. The video's 40 bytes form one movie header box:
        // size 40, its type, a zero version-and-flags word, 8 zero bytes of times, then timescale
        // and duration, with the rest left zero.
        List<com.dordavel.channel.plugin.android.model.rest.File> files = List.of(
            PhotoAlbumActivityTest.upload(channelId, chatId, "a.png", PhotoAlbumActivityTest.PNG),
            PhotoAlbumActivityTest.upload(channelId, chatId, "b.png", PhotoAlbumActivityTest.PNG),
            // a video of 12.5 s (its MP4 movie header: timescale 1000, duration 12500) shows its length and stays out of the album
            PhotoAlbumActivityTest.upload(channelId, chatId, "clip.mp4",
                java.nio.ByteBuffer.allocate(40).putInt(40).put("mvhd".getBytes()).putInt(0).putLong(0).putInt(1000).putInt(12500).array()));
        // The three files go out together as one message.
        Api.getApi().sendMessage(chatId, RequestUtils.form().set("files", files).create()).toBlocking().first();
        ChatActivity activity = open(chatId);
        await(() -> withFiles(activity) >= 0);

        View row = rowOf(activity, withFiles(activity));
        // With the video first, the second player-controller view belongs to an image, and it is
        // hidden.
        assertEquals(View.GONE, all(row, R.id.ch_viewPlayerController).get(1).getVisibility());
        // 12500 units at 1000 per second is 12.5 s, shown as "0:12".
        assertEquals("0:12", ((TextView) all(row, R.id.ch_textPlayerDuration).get(0)).getText().toString()); // the video comes first
        // Thumbnail index 2 is b.png, the second image; the album counter "2/2" shows it opened on
        // the second of two images, with the video left out.
        all(row, R.id.ch_imageMediaThumbnail).get(2).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album is built from the intent the chat started, then idled so its views are laid
        // out.
        PhotoAlbumActivity albumActivity = Robolectric.buildActivity(PhotoAlbumActivity.class, album).setup().get();
        idle();
        TextView counter = albumActivity.findViewById(R.id.ch_textPhotoAlbumPageInfo);
        assertEquals("2/2", counter.getText().toString());
        // A laid-out counter has a width above zero.
        assertTrue(counter.getWidth() > 0);
    }

    /** The language chosen in the selector, one for messages only, is the one a message is translated into. */
    @Test
    public void aLanguageChosenInTheSelectorIsTheOneMessagesAreTranslatedInto() {
        String chatId = createChat();
        server.postManagerMessage(chatId, server.addManager(channelId, "Lee"), "hello");
        // The selector is opened on its own, not from the chat.
        LanguageSelectorActivity selector = Robolectric.buildActivity(LanguageSelectorActivity.class).setup().get();
        ((io.channel.plugin.android.view.form.ChTextField) selector.findViewById(R.id.ch_searchActivityLanguageSelector)).setText("VIETNAM");
        RecyclerView languages = selector.findViewById(R.id.ch_recyclerDialogBottomSheetLanguageSelector);
        // The search "VIETNAM" narrows the list to a single language.
        await(() -> languages.getAdapter().getItemCount() == 1);
        // Laid out by hand at 480 by 2000 so the single row has a view holder to click.
        languages.layout(0, 0, 480, 2000);
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a language finishes the selector.
        await(selector::isFinishing);

        ChatActivity activity = open(chatId);
        await(() -> messages(activity) == 1);
        rowOf(activity, 0).performLongClick();
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(0).performClick();
        // uris() is used here because the expected form includes the query, language=vi.
        await(() -> server.uris().stream().anyMatch(r -> r.endsWith("/translate?language=vi")));
    }

    /** A picked document, as a document provider serves it. */
    public static class Picked extends android.content.ContentProvider {
        /**
         * The reported size and the length of every test stream; half of it, 5000, is where the
         * upload test stalls.
         */
        static final int SIZE = 10000;
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return "text/plain"; }
        /**
         * Picked only answers queries and type lookups; insert, delete and update change nothing.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String s, String[] a, String o) {
            // Values go into the requested columns by position: the URI's last segment, SIZE, then
            // 0. MatrixCursor.addRow rejects a row whose value count differs from the projection's
            // column count.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getLastPathSegment(), SIZE, 0});
            return cursor;
        }
    }

    @Test
    public void aFollowUpFormShowsFieldErrorsFromTheServerThenSubmitsAndReportsTheContacts() {
        // A new chat, whose first user message the test expects to bring a follow-up form.
        ChatActivity activity = open(createChat());
        await(() -> top(activity) instanceof ChatPlaceholderItem);
        type(activity, "hello");
        activity.findViewById(R.id.ch_buttonChatInteractionSend).performClick();
        // formPosition stays -1 until a message with a form is in the list.
        await(() -> formPosition(activity) >= 0);

        // The test takes the fields in view order: name, email, then phone.
        List<View> fields = all(row(activity), R.id.ch_editTextField);
        ((TextView) fields.get(0)).setText("Kim");
        ((TextView) fields.get(1)).setText("not-an-email");
        ((TextView) fields.get(2)).setText("2025550147");
        // The first submit carries an invalid email, which the server answers with a field error
        // shown under that field.
        row(activity).findViewById(R.id.ch_buttonFormContainerSubmit).performClick();
        await(() -> errors(activity).contains("invalid email"));
        // The form went to the server as a POST ending in /form.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.endsWith("/form")));

        ((TextView) all(row(activity), R.id.ch_editTextField).get(1)).setText("kim@example.com");
        // Resubmitted with a valid email; only now does the listener receive follow-up data.
        row(activity).findViewById(R.id.ch_buttonFormContainerSubmit).performClick();
        await(() -> followUp.get() != null);
        // The data holds the email exactly as typed.
        assertTrue(followUp.get().containsValue("kim@example.com"));
        assertTrue(followUp.get().toString(), followUp.get().containsValue("+12025550147"));  // sent as "+1(202) 555-0147"
    }

    @Test
    public void supportBotButtonsDeletingAndLeaving() {
        // A bot whose buttons are "Order" and "Refund", in that order.
        String botId = server.addSupportBot(channelId, "Hi, how can I help?", "Order", "Refund");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
            .putExtra("supportBotId", botId).putExtra("EXTRA_ENTERED_FROM_OPEN_SUPPORT_BOT", true);
        // Stored in the field so tearDown destroys it.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        // Waits for the bot message that carries buttons.
        await(() -> buttonsPosition(activity) >= 0);
        // all with -1 returns every view of the row; the first SupportBotButtonView found is the
        // first button, "Order".
        View button = all(rowOf(activity, buttonsPosition(activity)), -1).stream()
            .filter(v -> v instanceof com.dordavel.channel.plugin.android.activity.chat.view.viewholder.SupportBotButtonView)
            .findFirst().get();
        // The click sends the button's text as the user's message and calls the bot button
        // endpoint with index 0.
        button.performClick();
        // the bot's follow-up form comes after the user's first message; the rows then stay put
        await(() -> shown(activity, "Order") != null && formPosition(activity) >= 0);
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/support-bot/buttons/0")));

        // The user's "Order" message, found by its text.
        ChatMessageItem sent = shown(activity, "Order");
        // The message's bottom sheet; the test uses its first button to delete the message, and
        // the server then marks it removed.
        rowOf(activity, positionOf(activity, sent)).performLongClick();
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(0).performClick();
        await(() -> server.entity("message", sent.getMessage().getId()).contains("removed"));

        // The MORE navigation menu; its first button leaves the chat, which finishes the screen
        // and marks the chat removed on the server.
        activity.onButtonClick(GlobalNavigation.Button.MORE);
        ((IconButtonBottomSheetDialog) ShadowDialog.getLatestDialog()).getButtons().get(0).performClick();
        await(activity::isFinishing);
        // createdChatId was set by the listener when the bot chat was created.
        assertTrue(server.entity("userChat", createdChatId.get()).contains("removed"));
    }

    @Test
    public void leavingAnotherChatLeavesTheOpenChatOpen() {
        String chatId = createChat();
        String managerId = server.addManager(channelId, "Lee");
        ChatActivity activity = open(chatId);
        await(() -> top(activity) instanceof ChatPlaceholderItem);

        // A second chat is created and left on the spot; only it ends.
        Api.getApi().leaveUserChat(createChat()).toBlocking().subscribe();
        // the other chat's ended session comes over the socket before this message does
        server.postManagerMessage(chatId, managerId, "still here");
        // The open chat still receives socket messages after the other chat's end arrived.
        await(() -> shown(activity, "still here") != null);
        // Leaving a different chat does not close this screen.
        assertFalse(activity.isFinishing());
    }

    /** The user's typing goes out over the socket. */
    @Test
    public void typingInTheInputGoesOutOverTheSocket() throws Exception {
        String chatId = createChat();
        ChatActivity activity = open(chatId);
        await(() -> top(activity) instanceof ChatPlaceholderItem);

        // Events the second socket hears: "joined" once it is in the chat's room, then each typing
        // action.
        List<String> heard = new CopyOnWriteArrayList<>();
        // A second connection for the same user, joined to the same chat, observes what this
        // screen emits.
        Socket other = otherSocketIn(chatId, heard, socketUrl(channelId));
        try {
            // One character sends a typing start, and emptying the input sends a stop.
            type(activity, "h");
            await(() -> heard.contains("start"));
            type(activity, "");
            await(() -> heard.contains("stop"));
        } finally {
            // Closed in finally so a timed-out wait does not leave the second socket connected.
            other.close();
        }
    }

    /** A full chat's newest message sits above the input bar; a dropped connection shows the socket toast there. */
    @Test
    public void theNewestMessageSitsAboveTheInputBarAndADroppedConnectionShowsTheToast() throws Exception {
        String chatId = createChat();
        String managerId = server.addManager(channelId, "Lee");
        // 30 messages are more than fit on screen, so the list can scroll.
        for (int i = 0; i < 30; i++) server.postManagerMessage(chatId, managerId, "message " + i);
        Api.getApi().read(chatId).toBlocking().subscribe();
        ChatActivity activity = open(chatId);
        // Waiting for the socket to be ready as well lets the typing event below reach the screen.
        await(() -> messages(activity) == 30 && SocketManager.get().isReady());
        assertTrue(activity.isScrollable());

        View newest = rowOf(activity, 0);
        int[] row = new int[2];
        int[] bar = new int[2];
        newest.getLocationInWindow(row);
        activity.findViewById(R.id.ch_viewChatInteraction).getLocationInWindow(bar);
        // The bottom of the newest row must not pass the top of the input bar; the message shows
        // both values.
        assertTrue(row[1] + newest.getHeight() + " > " + bar[1], row[1] + newest.getHeight() <= bar[1]);
        // At the newest message, a manager's typing row comes into sight.
        server.typing(chatId, "manager", managerId, "start");
        await(() -> newest(activity) instanceof TypingItem);
        idle();
        // Position 0 is the typing item, so being the first visible position means it came into
        // sight.
        assertEquals(0, ((LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.ch_recyclerViewChat)).getLayoutManager()).findFirstVisibleItemPosition());

        // The socket toast is found anywhere in the window's view tree; it stays hidden while
        // connected.
        View toast = all(activity.getWindow().getDecorView(), -1).stream()
            .filter(v -> v instanceof SocketErrorToast).findFirst().get();
        assertFalse(toast.isShown());
        // Dropping the connection is expected to show the toast.
        BootedSdk.dropConnection();
        await(toast::isShown);
    }

    // ------------------------------------------------------------ helpers

    private String createChat() {
        // Blocks until the API returns the new chat, then gives its id.
        return Api.getApi().createUserChat(null).toBlocking().first().getUserChat().getId();
    }

    /** The SDK's open-chat path: ChannelIO.openChat starts the messenger, which opens the chat screen on top. */
    private ChatActivity open(String chatId) {
        // A bare activity stands in the place of the app that calls ChannelIO.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // openChat starts the messenger from the host; that start is recorded on the host's
        // shadow.
        ChannelIO.openChat(host, chatId, null);
        // The lounge is built from the host's started intent and kept in the field for tearDown.
        lounge = Robolectric.buildActivity(io.channel.plugin.android.feature.lounge.LoungeActivity.class,
            shadowOf(host).getNextStartedActivity()).setup();
        // The lounge in turn starts the chat screen, which must be ChatActivity.
        Intent chat = shadowOf(lounge.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Overwrites the field, so a test may call open only once or tearDown loses the earlier
        // controller.
        controller = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        return controller.get();
    }

    /**
     * The chat list's adapter, cast to ChatAdapter.
     */
    private static ChatAdapter adapter(ChatActivity activity) {
        return (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.ch_recyclerViewChat)).getAdapter();
    }

    /**
     * Counts only ChatMessageItem entries; placeholders, typing rows and pending send items are
     * not counted.
     */
    private static int messages(ChatActivity activity) {
        int count = 0;
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            if (adapter(activity).getItem(i) instanceof ChatMessageItem) count++;
        }
        return count;
    }

    /**
     * Compares by identity, so it finds the exact item object; -1 when absent.
     */
    private static int positionOf(ChatActivity activity, MessageItem item) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) if (adapter(activity).getItem(i) == item) return i;
        return -1;
    }

    /**
     * Scans from position 0, the newest, so the newest message with a form wins; -1 when none has
     * one.
     */
    private static int formPosition(ChatActivity activity) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            MessageItem item = adapter(activity).getItem(i);
            if (item instanceof ChatMessageItem && ((ChatMessageItem) item).getMessage().getForm() != null) return i;
        }
        return -1;
    }

    /**
     * Newest message whose files are non-null; -1 when none, which is what tests wait on with >=
     * 0.
     */
    private static int withFiles(ChatActivity activity) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            MessageItem item = adapter(activity).getItem(i);
            if (item instanceof ChatMessageItem && ((ChatMessageItem) item).getMessage().getFiles() != null) return i;
        }
        return -1;
    }

    /**
     * Only each message's first file is compared with the name.
     */
    private static boolean sentFile(ChatActivity activity, String name) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            MessageItem item = adapter(activity).getItem(i);
            if (item instanceof ChatMessageItem && ((ChatMessageItem) item).getMessage().getFiles() != null
                && ((ChatMessageItem) item).getMessage().getFiles().get(0).getName().equals(name)) return true;
        }
        return false;
    }

    /**
     * Newest message that carries support bot buttons, or -1.
     */
    private static int buttonsPosition(ChatActivity activity) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            MessageItem item = adapter(activity).getItem(i);
            if (item instanceof ChatMessageItem && ((ChatMessageItem) item).getMessage().getSupportBotButtons() != null) return i;
        }
        return -1;
    }

    /**
     * Row of the form message; callers first wait for formPosition to be non-negative.
     */
    private static View row(ChatActivity activity) {
        return rowOf(activity, formPosition(activity));
    }

    /**
     * Joins the texts of visible error views, one per line, so hidden errors never match a
     * contains check.
     */
    private static String errors(ChatActivity activity) {
        StringBuilder text = new StringBuilder();
        for (View v : all(row(activity), R.id.ch_textFormGroupError)) {
            if (v.getVisibility() == View.VISIBLE) text.append(((TextView) v).getText()).append('\n');
        }
        return text.toString();
    }

    /** The views under root with the id (every view for -1). */
    private static List<View> all(View root, int id) {
        // Depth first, parent before children; with -1 every view in the tree is returned, root
        // included.
        List<View> out = new java.util.ArrayList<>();
        if (id == -1 || root.getId() == id) out.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Exact match on a message's plain text; the newest match is returned, or null.
     */
    private static ChatMessageItem shown(ChatActivity activity, String text) {
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            MessageItem item = adapter(activity).getItem(i);
            if (item instanceof ChatMessageItem && text.equals(((ChatMessageItem) item).getMessage().getPlainText())) {
                return (ChatMessageItem) item;
            }
        }
        return null;
    }

    /**
     * Position 0 holds the newest item; null for an empty list.
     */
    private static MessageItem newest(ChatActivity activity) {
        return adapter(activity).getItemCount() > 0 ? adapter(activity).getItem(0) : null;
    }

    /**
     * The last position holds the oldest item, where the placeholder ends up once the history is
     * loaded.
     */
    private static MessageItem top(ChatActivity activity) {
        int n = adapter(activity).getItemCount();
        return n > 0 ? adapter(activity).getItem(n - 1) : null;
    }

    private static View rowOf(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ch_recyclerViewChat);
        // A focused form field would keep its row in sight.
        if (activity.getCurrentFocus() != null) activity.getCurrentFocus().clearFocus();
        // After the scroll, 100 ms of looper time lets the list lay the row out before its holder
        // is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Replacing the input's text is how the tests type; the typing test expects the change to
     * start or stop typing over the socket.
     */
    private static void type(ChatActivity activity, String text) {
        ((WatchedEditText) activity.findViewById(R.id.ch_editChatInteraction)).setText(text);
    }

    /** A second socket of the same user, joined to the chat: it hears what this screen sends there. */
    private static Socket otherSocketIn(String chatId, List<String> heard, String url) throws Exception {
        // Connects to the /front namespace of the URL the route info gave.
        Socket socket = IO.socket(url + "/front");
        // Joining the chat's room waits for "ready", which this socket receives only after
        // connecting and sending its credentials.
        socket.on("ready", args -> socket.emit("join", "/user-chats/" + chatId));
        socket.on("joined", args -> heard.add("joined"));
        // Each typing event is recorded by its action, such as "start" or "stop".
        socket.on("typing", args -> heard.add(String.valueOf(((org.json.JSONObject) args[0]).optString("action"))));
        // All handlers are registered before connect(), so none of connect, authentication, ready,
        // join and joined can be missed.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("authentication", GlobalStore.get().jwt.get()));
        socket.connect();
        // Returns only once the server confirmed the join, so later events in the chat reach the
        // list.
        await(() -> heard.contains("joined"));
        return socket;
    }

    private static String socketUrl(String channelId) throws Exception {
        // Asks the server's route-info endpoint for the socket address of this channel.
        java.net.URL url = new java.net.URL(server.apiUrl() + ChannelServer.ROUTE_INFO_PATH + "?type=socket&channelId=" + channelId);
        String body = new String(url.openStream().readAllBytes());
        // The address is read from routeInfo.url in the JSON reply.
        return new org.json.JSONObject(body).getJSONObject("routeInfo").getString("url");
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // Ten seconds of wall time; the condition is tested before any idling, so a condition
        // already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Passing the deadline fails the test with "timed out".
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                // The short sleep gives threads off the main looper, such as network callbacks,
                // time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than ending the wait early.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * An inner class, so each callback writes into the running test's fields.
     */
    private class Listener implements ChannelPluginListener {
        @Override public void onShowMessenger() {}
        @Override public void onHideMessenger() {}
        /**
         * The URL is recorded before returning consumeUrls, so it is reported whether or not the
         * listener consumes it.
         */
        @Override public boolean onUrlClicked(String url) { urlsClicked.add(url); return consumeUrls; }
        @Override public boolean onPushNotificationClicked(String data) { return false; }
        @Override public void onBadgeChanged(int count) {}
        @Override public void onBadgeChanged(int unread, int count) {}
        /**
         * Fired for chats created by the screen, including the new and bot-started chats.
         */
        @Override public void onChatCreated(String chatId) { createdChatId.set(chatId); }
        /**
         * Holds the contact data from the follow-up form once it is submitted.
         */
        @Override public void onFollowUpChanged(Map<String, String> data) { followUp.set(data); }
        @Override public void onPopupDataReceived(PopupData popupData) {}
    }
}
