/*
 * Tests how the SDK handles web content in HTML in-app messages. It covers a WebViewClient wrapped
 * by startWebViewTracking, a message shown on a foreground transition, closing when the activity
 * is recreated, and how InAppWebTracker routes URLs loaded in a message. show builds a set-up
 * FragmentActivity and shows an HtmlMessageFragment for message 5, which has a single action URL.
 * It stores the controller, activity and message in fields that later tests reuse. The server, the
 * worker-thread drain and the log reading come from the base class.
 */
package io.repro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import io.repro.android.message.HtmlMessageFragment;
import io.repro.android.message.model.InAppMessage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InAppWebTrackerTest extends ReproTestBase {
    /**
     * Set by show; kept so a test can recreate the activity.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * Set by show; trackers are built for this same message, so a CTA number in their URLs refers
     * to its actions list.
     */
    private InAppMessage message;

    private HtmlMessageFragment show() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // Has exactly one action, so ctaNumber 1 in a clickCta URL resolves to it.
        message = new InAppMessage(new JSONObject(
                "{\"id\":5,\"trigger\":\"t\",\"html\":\"<p>Hi</p>\",\"actions\":[\"https://example.test/cta1\"]}"));
        HtmlMessageFragment fragment = new HtmlMessageFragment(message);
        fragment.show(activity.getSupportFragmentManager(), "message");
        // Showing a dialog fragment commits asynchronously, so the main looper is idled before
        // isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isAdded());
        return fragment;
    }

    @Test
    public void aTrackedWebViewStillHandsInterceptionErrorsAndSignInsToTheAppsClient() {
        List<String> heard = new ArrayList<>();
        WebResourceResponse cached = new WebResourceResponse("text/html", "UTF-8", null);
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // The app's own client returns a fixed response for every interception and records errors
        // and sign-in requests. Each callback can then be checked after passing through the
        // tracker.
        Repro.startWebViewTracking(webView, new WebViewClient() {
            @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return cached;
            }
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                heard.add("error " + error.getErrorCode());
            }
            @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                heard.add("sign-in " + host);
            }
        });
        // The client the view now holds is read from its shadow, and each callback is called on it
        // directly to see that it reaches the app's client.
        WebViewClient tracker = shadowOf(webView).getWebViewClient();

        // A null request is enough because the app's client ignores it and returns the cached
        // response.
        assertEquals(cached, tracker.shouldInterceptRequest(webView, (WebResourceRequest) null));
        tracker.onReceivedError(webView, null, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "no such host"; }
        });
        tracker.onReceivedHttpAuthRequest(webView, null, "example.test", "members");
        // Both callbacks reached the app's client, once each and in call order.
        assertEquals(List.of("error " + WebViewClient.ERROR_HOST_LOOKUP, "sign-in example.test"), heard);
    }

    @Test
    public void sessionInAppMessageShowsOnForegroundTransition() throws Exception {
        // The message is registered under the foreground trigger. The test expects enabling
        // foreground transitions to show it under the SDK's own fragment tag.
        server.addInAppMessage(new JSONObject(
                "{\"id\":8,\"trigger\":\"___repro___app_came_to_foreground\",\"html\":\"<p>Welcome</p>\"}"));
        Repro.startSession(TOKEN);
        // Called so the work queued by startSession has run before the activity is built.
        drainReproThread();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Repro.enableInAppMessagesOnForegroundTransition(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("io.repro.android.message")
                instanceof HtmlMessageFragment);
    }

    @Test
    public void aMessageShowingWhenItsActivityIsRecreatedCloses() throws Exception {
        show();
        // Recreation destroys the activity and builds a new one. The message must not be restored
        // on the new activity under its tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("message"));
    }

    @Test
    public void closeDialogClosesOnceAndOtherUrlsOpenOutside() throws Exception {
        HtmlMessageFragment fragment = show();
        // Built with no cookie; the CTA test passes one and expects it in the forwarded request.
        InAppWebTracker tracker = new InAppWebTracker(fragment, message, null);
        WebView view = new WebView(activity);

        // A URL that is neither a command URL nor matched by an open-URL filter is opened through
        // an ACTION_VIEW intent, and the call reports it handled.
        assertTrue(tracker.shouldOverrideUrlLoading(view, "https://example.test/other"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.test/other"), started.getData());

        assertTrue(tracker.shouldOverrideUrlLoading(view, "repro://closeDialog"));
        // closeDialog dismisses the fragment, and the removal takes effect once the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
        // A CTA tap after the close starts no activity. The tracker logs at verbose level that a
        // button was already tapped, and that line is read back from the written log.
        tracker.shouldOverrideUrlLoading(view, "repro://clickCta?data=" + URLEncoder.encode("{\"ctaNumber\":1}", "UTF-8"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(hasLine(writeLog().getJSONArray("logs"), "V", "InAppWebTracker: Already tapped html in app button."));
    }

    @Test
    public void clickCtaForwardsSilverEggAndPerformsTheActionAndUniversalLinksGoToTheCallback() throws Exception {
        HtmlMessageFragment fragment = show();
        // This prod key and the cookie given to the tracker are both expected in the forwarded
        // request, together with message id 5.
        Repro.setSilverEggProdKey("prod-key");
        InAppWebTracker tracker = new InAppWebTracker(fragment, message, "cookie-1");
        WebView view = new WebView(activity);

        // URLs matching this filter go to the open-URL callback and start no activity.
        Repro.addOpenUrlFilterRegEx("https://example\\.test/app/.*");
        List<Uri> opened = new ArrayList<>();
        Repro.setOpenUrlCallback(opened::add);
        assertTrue(tracker.shouldOverrideUrlLoading(view, "https://example.test/app/item/1"));
        assertEquals(Uri.parse("https://example.test/app/item/1"), opened.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ctaNumber 1 selects the message's only action; the other two fields are forwarded as
        // prod and cref.
        String data = "{\"ctaNumber\":1,\"silverEggProd\":\"p9\",\"silverEggCref\":\"c9\"}";
        assertTrue(tracker.shouldOverrideUrlLoading(view, "repro://clickCta?data=" + URLEncoder.encode(data, "UTF-8")));
        assertEquals(Uri.parse("https://example.test/cta1"), shadowOf(activity).getNextStartedActivity().getData());
        // Performing the action also dismisses the message, which takes effect once the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
        // The forward is read from the server only after the worker thread has been drained.
        drainReproThread();
        JSONObject forward = server.forwards().get(0);
        assertEquals("p9", forward.getString("prod"));
        assertEquals("c9", forward.getString("cref"));
        assertEquals("cookie-1", forward.getString("cookie"));
        assertEquals("prod-key", forward.getString("prod_key"));
        assertEquals(5, forward.getLong("in_app_message_id"));
    }
}
