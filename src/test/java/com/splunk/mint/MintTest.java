/*
 * Robolectric tests of MintJavascript, the interface a page in a WebView calls, checking the
 * actions it makes Mint record and upload to a local MintServer. setUp creates the server, points
 * Mint at it through the "mint.url" system property, clears Mint's extra data and starts a session
 * with an app key. Actions are written to files under the app's "mint" directory. flushed()
 * flushes, waits on Mint's executor and returns the actions from batches received since the call.
 * Tests pick actions out by their "type" field, in the order received.
 */
package com.splunk.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mintserver.MintServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MintTest {
    private Application app;
    private MintServer server;
    /**
     * Built fresh in each setUp around a new WebView; the state it reports into is held statically
     * by Mint.
     */
    private MintJavascript js;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MintServer();
        System.setProperty("mint.url", server.url());
        // Extra data lives in Mint itself, not in js, so it is cleared before each test to keep
        // earlier tests' keys out of the counts.
        Mint.clearExtraData();
        js = new MintJavascript(app, new WebView(app));
        js.initAndStartSession("app-key");
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("mint.url");
    }

    private File[] saved() {
        return new File(app.getFilesDir(), "mint").listFiles();
    }

    /** Flushes and returns the actions the server received from this flush on. */
    private List<JSONObject> flushed() throws Exception {
        // Batches from earlier flushes are skipped by remembering how many were already received.
        int before = server.batches().size();
        js.flush();
        // Waits on an empty task queued on Mint's executor after the flush, so work the flush
        // queued ahead of it runs before the batches are read.
        Mint.executor.getExecutor().submit(() -> { }).get();
        List<JSONObject> actions = new ArrayList<>();
        for (MintServer.Batch batch : server.batches().subList(before, server.batches().size())) {
            // A batch carries each action as a JSON string.
            for (String action : batch.actions) actions.add(new JSONObject(action));
        }
        return actions;
    }

    private static List<JSONObject> ofType(List<JSONObject> actions, String type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject action : actions) if (action.getString("type").equals(type)) found.add(action);
        return found;
    }

    @Test
    public void injectedScriptDefinesThePageFunctions() throws Exception {
        String script = MintJavascript.loadMintJavascript();
        // The script is shaped for loading as a javascript: URL, and its body defines TraceKit and
        // the page-side Mint object.
        assertTrue(script.startsWith("javascript:var TraceKit = {"));
        assertTrue(script.contains("var Mint = {"));
        Context cx = Context.enter();
        // Level -1 runs the script in Rhino's interpreter instead of compiling it to classes.
        cx.setOptimizationLevel(-1);
        try {
            Scriptable scope = cx.initStandardObjects();
            // window is the global scope itself, so what the script assigns to window.onerror is
            // what the page code calls below.
            ScriptableObject.putProperty(scope, "window", scope);
            // Exposes js to the script under the same name the page-side code uses to reach the
            // bridge.
            ScriptableObject.putProperty(scope, "MintJavascript", Context.javaToJS(js, scope));
            // The body after the "javascript:" URL prefix is evaluated as plain script.
            cx.evaluateString(scope, script.substring("javascript:".length()), "injected", 1, null);
            cx.evaluateString(scope, "Mint.logEvent('opened', {screen: 'home'});"
                    + "window.onerror('boom', 'page.js', 3, 1, new Error('boom'));", "page", 1, null);
        } finally {
            // Exit runs in finally so the Rhino context is always released from this thread.
            Context.exit();
        }
        List<JSONObject> actions = flushed();
        JSONObject extra = ofType(actions, "event").get(0).getJSONObject("extra_data");
        assertEquals("home", extra.getString("screen"));
        assertTrue(extra.getBoolean("webview"));
        JSONObject error = ofType(actions, "error").get(0);
        assertEquals("boom", error.getString("message"));
        assertEquals("3", error.getString("line"));
        // An error caught by window.onerror is reported with unhandled 1, and its line number
        // arrives as the string "3".
        assertEquals(1, error.getInt("unhandled"));
    }

    @Test
    public void interfaceCallsReachMint() throws Exception {
        String firstSession = Mint.sessionId;
        js.setApplicationEnvironment("qa");
        js.setUserIdentifier("user-1");
        js.setLocation(35.5, 139.25, 1000L);
        js.addExtraData("a", "1");
        js.addExtraData("b", "2");
        // Of the two extra keys only "a" remains, so the first event's extra data holds a, screen
        // and webview: three keys.
        js.removeExtraData("b");
        // Sets the level reported as "Info" on the event and the log tag counted at the end.
        js.setLogging(Log.INFO, "MintTest");
        js.logEvent("opened", "{\"screen\":\"home\"}");
        // After clearing, the second event's extra data holds only the webview flag, which makes
        // one key.
        js.clearExtraData();
        js.logEvent("closed", null);
        // Closing ends the first session, and startSession begins one with a new id; both ids are
        // checked below.
        js.closeSession();
        js.startSession();
        List<JSONObject> actions = flushed();
        assertEquals("app-key", server.batches().get(0).key);
        // A key-only start sends no token; the HEC start below sends its token in the next batch,
        // index 1.
        assertNull(server.batches().get(0).token);
        JSONObject opened = ofType(actions, "event").get(0);
        assertEquals("opened", opened.getString("name"));
        assertEquals("Info", opened.getString("level"));
        assertEquals("qa", opened.getString("app_environment"));
        assertEquals("user-1", opened.getString("user_identifier"));
        assertEquals(139.25, opened.getJSONObject("location").getDouble("longitude"), 0);
        assertEquals(firstSession, opened.getString("session_id"));
        JSONObject extra = opened.getJSONObject("extra_data");
        assertEquals("1", extra.getString("a"));
        assertEquals("home", extra.getString("screen"));
        assertTrue(extra.getBoolean("webview"));
        assertEquals(3, extra.length());
        assertEquals(1, ofType(actions, "event").get(1).getJSONObject("extra_data").length());
        assertEquals(firstSession, ofType(actions, "session_end").get(0).getString("session_id"));
        assertTrue(ofType(actions, "session_start").get(1).getString("session_id").length() > 0);
        assertTrue(!ofType(actions, "session_start").get(1).getString("session_id").equals(firstSession));
        assertTrue(ShadowLog.getLogsForTag("MintTest").size() >= 4);
        // After a successful flush no action files remain on disk.
        assertEquals(0, saved().length);

        js.initAndStartSessionHEC("hec-key", "hec-token");
        flushed();
        assertEquals("hec-token", server.batches().get(1).token);
    }

    @Test
    public void transactionsEndByIdAndUnknownIdsEndNothing() throws Exception {
        String checkout = js.transactionStart("checkout", "{\"cart\":\"3\"}");
        String search = js.transactionStart("search", null);
        assertNotNull(Mint.startedTransactions.getTransaction(checkout));
        js.transactionStop(checkout, null);
        // Neither an unknown id nor cancelling the already stopped checkout adds a stop action:
        // exactly two stops are expected.
        js.transactionStop("unknown", null);
        js.transactionCancel(checkout, "again", null);
        assertNull(Mint.startedTransactions.getTransaction(checkout));
        assertNotNull(Mint.startedTransactions.getTransaction(search));
        js.transactionCancel(search, "left", null);
        assertNull(Mint.startedTransactions.getTransaction(search));

        List<JSONObject> actions = flushed();
        assertEquals("3", ofType(actions, "transaction_start").get(0).getJSONObject("extra_data").getString("cart"));
        List<JSONObject> stops = ofType(actions, "transaction_stop");
        assertEquals(2, stops.size());
        assertEquals(checkout, stops.get(0).getString("transaction_id"));
        assertEquals("SUCCESS", stops.get(0).getString("status"));
        assertEquals("search", stops.get(1).getString("name"));
        assertEquals("CANCEL", stops.get(1).getString("status"));
        assertEquals("left", stops.get(1).getString("reason"));
    }

    @Test
    public void timersSaveTheirElapsedTime() throws Exception {
        String id = js.timerStart("load");
        Thread.sleep(5);
        js.timerStop(id);
        JSONObject timer = ofType(flushed(), "timer").get(0);
        assertEquals("load", timer.getString("name"));
        // Sleeping 5 ms means at least 5,000,000 ns have passed between start and stop.
        assertTrue(timer.getLong("elapsed_ns") >= 5000000L);
    }

    @Test
    public void viewsErrorsAndRequestsAreSaved() throws Exception {
        // The numeric strings become the integer fields view_id 7, parent_id 1, depth 2 and
        // view_type 3.
        js.logView("home", "7", "1", "2", "3", "div#main", "{\"tab\":\"a\"}");
        js.leaveBreadcrumb("tapped pay");
        String pay = js.transactionStart("pay", null);
        // The error is recorded while pay is still open, so it carries that transaction along with
        // the breadcrumb.
        js.javascriptError("boom", "page.js", "12", "at f (page.js:12)", "true");
        js.logNetwork("GET", "http://127.0.0.1/x", "250", "404", "512");

        List<JSONObject> actions = flushed();
        JSONObject view = ofType(actions, "view").get(0);
        assertEquals(7, view.getInt("view_id"));
        assertEquals(1, view.getInt("parent_id"));
        assertEquals(2, view.getInt("depth"));
        assertEquals(3, view.getInt("view_type"));
        assertEquals("div#main", view.getString("element"));
        assertEquals("a", view.getJSONObject("extra_data").getString("tab"));
        JSONObject error = ofType(actions, "error").get(0);
        assertEquals("at f (page.js:12)", error.getString("stacktrace"));
        assertEquals(0, error.getInt("unhandled"));
        assertTrue(error.getJSONArray("breadcrumbs").toString().contains("tapped pay"));
        assertEquals(pay, error.getJSONArray("transactions").getJSONObject(0).getString("transaction_id"));
        assertTrue(error.getJSONObject("extra_data").getBoolean("webview"));
        JSONObject request = ofType(actions, "network").get(0);
        assertEquals("GET", request.getString("method"));
        assertEquals(404, request.getInt("status_code"));
        assertEquals(512, request.getLong("response_length"));
        // The "250" duration string is read as milliseconds.
        assertTrue(request.getLong("duration_ms") >= 250);
        // Stops pay so it is not left in Mint's started transactions.
        js.transactionStop(pay, null);
    }

    @Test
    public void savedActionsStayOnDiskUntilTheServerTakesThem() throws Exception {
        js.logEvent("kept", null);
        // The two saved files match the two actions the later flush delivers: the session start
        // from setUp and this event.
        assertEquals(2, saved().length);
        // With the server closed the flush cannot deliver, and the files stay on disk.
        server.close();
        flushed();
        assertEquals(2, saved().length);

        server = new MintServer();
        // The new server may listen on a different URL, so the property is set again before
        // flushing.
        System.setProperty("mint.url", server.url());
        List<JSONObject> actions = flushed();
        assertEquals("kept", ofType(actions, "event").get(0).getString("name"));
        assertEquals(2, actions.size());
        assertEquals(0, saved().length);
    }
}
