package io.repro.android;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client startWebViewTracking puts on a WebView; it hands every call to the app's own client.
 */
public class WebViewTracker extends WebViewClient {
    private final WebViewClient mOriginal;

    public WebViewTracker(WebViewClient original) {
        mOriginal = original != null ? original : new WebViewClient();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mOriginal.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mOriginal.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mOriginal.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.v("WebView loaded " + url);
        mOriginal.onPageFinished(view, url);
    }
}
