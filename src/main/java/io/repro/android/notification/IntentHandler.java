package io.repro.android.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.repro.android.Log;
import io.repro.android.Repro;
import io.repro.android.ReproReceiver;
import io.repro.android.UniversalLinkVolatileStorage;

/**
 * Opened by a tap on a push notification, with the payload as extras: tracks the opening, then
 * hands rpr_url to the open-URL callback (a universal link), to a viewer (another URL) or opens
 * the app.
 */
public class IntentHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String id = extras.getString(ReproReceiver.NOTIFICATION_ID_KEY);
        if (id != null) {
            Repro.trackNotificationOpened(id);
        }
        String url = extras.getString(ReproReceiver.URL_BUNDLE_KEY);
        UniversalLinkVolatileStorage storage = UniversalLinkVolatileStorage.getInstance();
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (url != null && storage.isMatchUniversalLinkUrlPattern(url)) {
            if (storage.getOpenUrlCallback() != null) {
                storage.getOpenUrlCallback().onOpened(Uri.parse(url));
            } else {
                // Kept until the app sets its callback.
                storage.setLastOpenedUniversalLinkBundle(extras);
            }
        } else if (url != null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        try {
            if (launch != null) {
                startActivity(launch);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("No activity opens " + url, e);
        }
        finish();
    }
}
