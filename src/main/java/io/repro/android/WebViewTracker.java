/*
 * Wraps the app's WebViewClient and forwards each overridden callback to it, returning its results
 * unchanged. Setting this client therefore keeps the app's navigation, error, SSL, authentication
 * and interception behavior. Callbacks not overridden here get WebViewClient's own defaults and
 * never reach the app's client. Only onPageFinished adds work of its own.
 */
package io.repro.android;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client startWebViewTracking puts on a WebView; it hands the app's own client its loading, error, SSL,
 * authentication and request interception calls.
 */
public class WebViewTracker extends WebViewClient {
    private final WebViewClient mOriginal;

    public WebViewTracker(WebViewClient original) {
        // Without an app client, a plain WebViewClient stands in, so its default behavior applies
        // to every forwarded call.
        mOriginal = original != null ? original : new WebViewClient();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return mOriginal.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Both overloads are forwarded, so an app client that overrides only the deprecated String
     * form keeps working where WebView still calls it.
     */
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
        // Logged before forwarding, so the line appears even if the app's client throws.
        Log.v("WebView loaded " + url);
        mOriginal.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return mOriginal.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mOriginal.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mOriginal.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mOriginal.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mOriginal.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mOriginal.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mOriginal.onReceivedClientCertRequest(view, request);
    }
}
