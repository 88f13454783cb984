/*
 * Intercepts navigation inside the WebView of an HTML in-app message and turns it into SDK
 * actions. URLs with the repro scheme are routed by host to callSDKMethod, which closes the dialog
 * or runs a call-to-action from the JSON in the data query parameter. The mIsTappedButton flag is
 * set from whether that action succeeded, and once true it blocks a second close or CTA. Other
 * URLs go to the registered universal-link callback when they match its pattern, or else open
 * through an ACTION_VIEW intent started from the fragment. The two shouldOverrideUrlLoading
 * overloads follow the same path for the request-based and string-based platform callbacks.
 */
package io.repro.android;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import io.repro.android.message.HtmlMessageFragment;
import io.repro.android.message.data.ForwarderApi;
import io.repro.android.message.data.SilverEggIntegration;
import io.repro.android.message.model.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppWebTracker extends WebViewClient {
    private static final String REPRO_SCHEME = "repro";

    private final HtmlMessageFragment mFragment;
    /**
     * Becomes true only when a close or CTA action reports success; a failed action leaves later
     * taps free to try again.
     */
    private boolean mIsTappedButton = false;
    private final InAppMessage mInAppMessage;
    private final String mSilverEggCookie;

    public InAppWebTracker(HtmlMessageFragment fragment, InAppMessage inAppMessage, String silverEggCookie) {
        mFragment = fragment;
        mInAppMessage = inAppMessage;
        mSilverEggCookie = silverEggCookie;
    }

    /**
     * Forward parameters to forwarder API.
     * @param data This contains parameters for forwarder API.
     */
    private void callForwarderApi(JSONObject data) {
        // Get product id from input data.
        try {
            // getString throws when either key is missing, so the forwarder task is enqueued only
            // when both values are present.
            String prod = data.getString("silverEggProd");
            String cref = data.getString("silverEggCref");
            ForwarderApi.enqueueForwarderApiTask(mInAppMessage, prod, cref, mSilverEggCookie);
        } catch (JSONException e) {
            Log.a("InAppWebTracker: Could not get silverEggProd or silverEggCref.", e);
        }
    }

    /**
     * Do action for Call to action button depending on data.
     * @param data Click event data.
     * @return true if clicking button success to perform action.
     */
    private boolean clickCta(JSONObject data) {
        // The forwarding request is made before the CTA number is checked, so it is enqueued even
        // when the CTA number later proves invalid.
        if (SilverEggIntegration.isSilverEggParameters(data)) {
            if (SilverEggIntegration.hasValidSilverEggParameters(data)) {
                callForwarderApi(data);
            } else {
                Log.e("HTML InApp: Received invalid parameters for Silver Egg recommendation. data=" + data.toString());
            }
        }

        // optInt falls back to -1 when the key is absent or its value cannot be read as an int; a
        // numeric string such as "2" is still accepted.
        int ctaNumber = data.optInt("ctaNumber", -1);
        if (ctaNumber == -1) {
            // Deliver CTA is optional parameter. int-value "-1" is given at ctaNumber key, when
            // deliver CTA is not present.
            if (SilverEggIntegration.isSilverEggParameters(data)) {
                // With recommendation parameters present and no CTA number, the tap counts as a
                // successful close.
                return mFragment.closeDialog(true);
            } else {
                Log.e("HTML InApp: Received invalid CTA number. data=" + data.toString());
                return mFragment.closeDialog(false);
            }
        } else if (ctaNumber == 1 || ctaNumber == 2) {
            Log.d("HTML InApp: CTA " + ctaNumber + " button tapped.");
            // CTA numbers 1 and 2 map to action indexes 0 and 1 of the fragment.
            return mFragment.performAction(ctaNumber - 1);
        } else {
            Log.e("HTML InApp: Received invalid CTA number. data=" + data.toString());
            return mFragment.closeDialog(false);
        }
    }

    /**
     * Check the url scheme is repro scheme or not
     * @param uri the url to check
     * @return true if the scheme is exactly "repro"
     */
    private boolean isReproScheme(Uri uri) {
        return REPRO_SCHEME.equals(uri.getScheme());
    }

    private boolean isSDKMethod(@NonNull String host) {
        return host.equals("closeDialog") || host.equals("clickCta");
    }

    public void callSDKMethod(String host, String dataStr) {
        if (host == null) {
            Log.v("InAppWebTracker: Passed host was null.");
            return;
        }

        // Prevents duplicate tracking of clicking button on Html In-App.
        if (isSDKMethod(host) && mIsTappedButton) {
            Log.v("InAppWebTracker: Already tapped html in app button.");
            return;
        }

        try {
            switch (host) {
                case "closeDialog":
                    Log.d("HTML InApp: Close button tapped.");
                    mIsTappedButton = mFragment.closeDialog(true);
                    break;
                case "clickCta":
                    // A null or malformed data parameter makes this constructor throw; the catch
                    // below logs it and resets the flag so a later tap can try again.
                    JSONObject data = new JSONObject(dataStr);
                    mIsTappedButton = clickCta(data);
                    break;
                // Unknown hosts are only logged and leave mIsTappedButton unchanged.
                default:
                    Log.v("InAppWebTracker: Passed host name is not supported one, host name: " + host);
                    break;
            }
        } catch (Exception e) {
            Log.a("Failed to call SDK method via WebView", e);
            mIsTappedButton = false;
        }
    }

    /**
     * The platform calls this overload on API 24 and above; returning true stops the WebView from
     * loading the URL itself.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();

        if (isReproScheme(url)) {
            callSDKMethod(url.getHost(), url.getQueryParameter("data"));
            return true;
        } else {
            if (UniversalLinkVolatileStorage.getInstance().isMatchUniversalLinkUrlPattern(url.toString())) {
                Repro.OpenUrlCallback openUrlCallback = UniversalLinkVolatileStorage.getInstance().getOpenUrlCallback();
                if (openUrlCallback != null) {
                    openUrlCallback.onOpened(url);
                }
                // A matching universal link is consumed even when no callback is registered, in
                // which case nothing opens.
                return true;
            }
            try {
                // Any other URL leaves the WebView and opens in whatever app handles ACTION_VIEW
                // for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                mFragment.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // No browser is available
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    /**
     * The platform calls this overload on versions before API 24; it mirrors the request-based
     * overload step for step.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        if (isReproScheme(uri)) {
            callSDKMethod(uri.getHost(), uri.getQueryParameter("data"));
            return true;
        } else {
            if (UniversalLinkVolatileStorage.getInstance().isMatchUniversalLinkUrlPattern(url)) {
                Repro.OpenUrlCallback openUrlCallback = UniversalLinkVolatileStorage.getInstance().getOpenUrlCallback();
                if (openUrlCallback != null) {
                    openUrlCallback.onOpened(uri);
                }
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mFragment.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // No browser is available
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
