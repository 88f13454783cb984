package com.splunk.mint;

import android.annotation.SuppressLint;
import android.app.Application;
import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.splunk.mint.network.NetLogManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Javascript interface class to interact with the WebView.
 */
public class MintJavascript {
    /** Application instance at hand. */
    private Application app;
    /** The webview instance that has loaded the Mint JavaScript. */
    private WebView webview;

    /** Extra data to supply to each call. */
    private HashMap<String, Object> jExtraData = new HashMap<String, Object>(1);
    /** Executor for error recording. */
    private final static SequentialExecutor executor = new SequentialExecutor();

    public MintJavascript(Application app, WebView webview) {
        this.app = app;
        this.webview = webview;
        jExtraData.put("webview", true);
    }

    /**
     * Convert a JSON string to a map representation.
     * 
     * @param string
     *            The JSON string to convert to a simple native object.
     * @return a HashMap object or an empty map if the conversion fails.
     */
    private synchronized static HashMap<String, Object> JsonStringToExtraData(String string) {
        HashMap<String, Object> extra = new HashMap<String, Object>(2);
        if (string == null || string.length() <= 4 || string.equals("undefined"))
            return extra;
        try {
            JSONObject json = new JSONObject(string);
            @SuppressWarnings("unchecked")
            Iterator<String> i = (Iterator<String>) json.keys();
            while (i.hasNext()) {
                String key = i.next();
                extra.put(key, json.get(key));
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return extra;
    }

    /**
     * Load JavaScript from the class resources.
     * 
     * @param output
     *            The string buffer used to return the string.
     * @param fName
     *            The filename for the JavaScript to load
     */
    private static void loadJavaScript(StringBuilder output, String fName) {
    	BufferedReader br = null;
    	try {
	        InputStream is = MintJavascript.class.getResourceAsStream(fName);
	        br = new BufferedReader(new InputStreamReader(is));
	        String line = "";
	        while ((line = br.readLine()) != null) {
	            output.append(line);
	        }
    	} catch (Exception ignore) {
        	ignore.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ignore) {
				}
			}
		}
    }

    /**
     * Load the Mint JavaScript.
     * 
     * @return The JavaScript assembled out of {@code tracekit.js} and
     *         {@code mint.js}.
     */
    @SuppressLint("NewApi")
    public static String loadMintJavascript() {
        StringBuilder scripts = new StringBuilder();
        scripts.append("javascript:");
        loadJavaScript(scripts, "tracekit.js");
        loadJavaScript(scripts, "mint.js");
        return scripts.toString();
    }

    @JavascriptInterface
    public void setApplicationEnvironment(String environment) {
        Mint.setApplicationEnvironment(environment);
    }

    @JavascriptInterface
    public void initAndStartSession(String key) {
        Mint.initAndStartSession(app, key);
    }

    @JavascriptInterface
    public void initAndStartSessionHEC(String key, String token) {
        Mint.initAndStartSessionHEC(app, key, token);
    }

    @JavascriptInterface
    public void closeSession() {
        Mint.closeSession(app);
    }

    @JavascriptInterface
    public void clearExtraData() {
        Mint.clearExtraData();
    }

    @JavascriptInterface
    public void removeExtraData(String key) {
        Mint.removeExtraData(key);
    }

    @JavascriptInterface
    public void flush() {
        Mint.flush();
    }

    @JavascriptInterface
    public void addExtraData(String key, String value) {
        Mint.addExtraData(key, value);
    }

    @JavascriptInterface
    public void setLocation(double lat, double lon, long time) {
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        Mint.setLocation(l);
    }

    @JavascriptInterface
    public void setUserIdentifier(String id) {
        Mint.setUserIdentifier(id);
    }

    @JavascriptInterface
    public String transactionStart(String name, String extraDataJsonStr) {
        HashMap<String, Object> extraData = JsonStringToExtraData(extraDataJsonStr);
        extraData.putAll(jExtraData);
        return Mint.transactionStart(name, extraData);
    }

    @JavascriptInterface
    public void transactionStop(String transactionId, String extraDataJsonStr) {
        HashMap<String, Object> extraData = JsonStringToExtraData(extraDataJsonStr);
        extraData.putAll(jExtraData);
        Mint.transactionStop(transactionId, extraData);
    }

    @JavascriptInterface
    public void startSession() {
        Mint.startSession(app);
    }

    @JavascriptInterface
    public void transactionCancel(String transactionId, String reason, String extraDataJsonStr) {
        HashMap<String, Object> extraData = JsonStringToExtraData(extraDataJsonStr);
        extraData.putAll(jExtraData);
        Mint.transactionCancel(transactionId, reason, extraData);
    }

    /**
     * Javascript interface method to log
     * 
     * @param breadcrumb
     *            The breadcrumb to leave
     */
    @JavascriptInterface
    public void leaveBreadcrumb(String breadcrumb) {
        Mint.leaveBreadcrumb(breadcrumb);
    }

    @JavascriptInterface
    public void setLogging(int level, String tag) {
        Mint.setLogging(level, tag);
    }

    @JavascriptInterface
    public String timerStart(String name) {
        return Mint.timerStart(name);
    }

    @JavascriptInterface
    public void timerStop(String timerId) {
        Mint.timerStop(timerId);
    }

    @JavascriptInterface
    public void logEvent(String name, String extraDataJsonStr) {
        HashMap<String, Object> extraData = JsonStringToExtraData(extraDataJsonStr);
        extraData.putAll(jExtraData);
        Mint.logEvent(name, MintLogLevel.Info, extraData);
    }

    /**
     * Log a view shown in the web view.
     * 
     * @param name
     *            The view name.
     * @param id
     *            The view id, may be null.
     * @param parentId
     *            The parent view id, may be null.
     * @param depth
     *            The view depth, may be null.
     * @param type
     *            The view type, may be null.
     * @param element
     *            The element description.
     * @param extraDataJsonStr
     *            Additional extra data that should be attached as JSON object.
     */
    @JavascriptInterface
    public void logView(String name, String id, String parentId, String depth, String type, String element,
    		String extraDataJsonStr) {
    	HashMap<String, Object> extraData = new HashMap<String, Object>(2);
    	extraData.put("webview", true);
    	extraData.putAll(JsonStringToExtraData(extraDataJsonStr));
    	Integer nativeViewId = id == null ? null : Integer.valueOf(id);
    	Integer nativeParentViewId = parentId == null ? null : Integer.valueOf(parentId);
    	Integer nativeDepth = depth == null ? null : Integer.valueOf(depth);
    	Integer nativeType = type == null ? null : Integer.valueOf(type);
    	ActionView.logView(name, nativeParentViewId, nativeType, nativeDepth, element, nativeViewId, extraData);
    }

    @JavascriptInterface
    public void javascriptError(final String errorMessage, final String sourceURL, final String lineNum,
    		final String stacktrace, final String handled) {
		executor.getExecutor().submit(new Runnable() {
	    	@Override
	    	public void run() {
	    		int unhandled = handled != null && handled.toLowerCase().contains("true") ? 0 : 1;
	    		new ActionError((byte) 0, errorMessage, sourceURL, lineNum, stacktrace,
	    				jExtraData, (byte)unhandled).save();
	    	}
		});
    }

    /**
     * Log a network request made by the web view.
     * 
     * @param httpMethod
     *            The HTTP method.
     * @param url
     *            The URL that the web view interacted with.
     * @param startTm
     *            Milliseconds subtracted from the current time to get the
     *            start time.
     * @param httpStatus
     *            HTTP status code.
     * @param responseSize
     *            Received bytes count.
     */
    @JavascriptInterface
    public void logNetwork(String httpMethod, String url, String startTm,
            String httpStatus, String responseSize) {
    	NetLogManager.getInstance().logNetworkRequest(url, httpMethod, System.currentTimeMillis() - Long.valueOf(startTm),
    			System.currentTimeMillis(), Integer.valueOf(httpStatus), 0L, Long.valueOf(responseSize), "", jExtraData);
    }
}
