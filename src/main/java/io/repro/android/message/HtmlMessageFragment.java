/*
 * Displays one in-app message as a dialog whose content is a JavaScript-enabled WebView loading
 * the message's HTML. Page scripts reach the SDK through an InAppJavaScriptInterface registered
 * under JAVASCRIPT_INTEGRATION_VARIABLE_NAME. Navigation goes to an InAppWebTracker given this
 * fragment, the message and the current Silver Egg cookie. performAction opens a call-to-action
 * URL and ends through closeDialog, which reports the outcome as a boolean.
 */
package io.repro.android.message;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import io.repro.android.InAppWebTracker;
import io.repro.android.JavaScriptIntegrator;
import io.repro.android.Log;
import io.repro.android.message.data.SilverEggIntegration;
import io.repro.android.message.model.InAppMessage;

/**
 * Shows an HTML in-app message in a WebView whose links InAppWebTracker handles.
 */
public class HtmlMessageFragment extends DialogFragment {
    private final InAppMessage mInAppMessage;

    /**
     * The framework recreates fragments through the no-argument constructor, for example after a
     * configuration change, and then the message is null.
     */
    public HtmlMessageFragment() {
        mInAppMessage = null;
    }

    public HtmlMessageFragment(InAppMessage inAppMessage) {
        mInAppMessage = inAppMessage;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment has no message, so it dismisses itself instead of showing an empty
        // dialog.
        if (mInAppMessage == null) {
            dismissAllowingStateLoss();
            return null;
        }
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptIntegrator.InAppJavaScriptInterface(null),
                JavaScriptIntegrator.JAVASCRIPT_INTEGRATION_VARIABLE_NAME);
        // The cookie is read once here, so a later setCookie does not reach this WebView.
        webView.setWebViewClient(new InAppWebTracker(this, mInAppMessage, SilverEggIntegration.getCookie()));
        // A null base URL makes WebView use about:blank as the page's base.
        webView.loadDataWithBaseURL(null, mInAppMessage.getHtml(), "text/html", "utf-8", null);
        return webView;
    }

    /**
     * Closes the message; returns false when it isn't showing, else the given outcome.
     */
    public boolean closeDialog(boolean succeeded) {
        // When the fragment isn't attached there is nothing to dismiss, so the result is false
        // whatever the outcome.
        if (!isAdded()) {
            return false;
        }
        dismissAllowingStateLoss();
        return succeeded;
    }

    /**
     * Opens the URL of the call-to-action at the index and closes the message.
     */
    public boolean performAction(int index) {
        // The index is zero-based, while the log numbers CTAs from 1; index 0 with no URL logs
        // "CTA 1".
        String url = mInAppMessage.getActionUrl(index);
        if (url == null) {
            Log.e("HTML InApp: no action for CTA " + (index + 1));
            return closeDialog(false);
        }
        try {
            // ACTION_VIEW lets the system choose the handler. With no handler, the dialog still
            // closes but reports false.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("HTML InApp: no activity opens " + url, e);
            return closeDialog(false);
        }
        return closeDialog(true);
    }
}
