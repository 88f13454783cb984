/*
 * Activity started when a notification is tapped on Android 12 and later; it hands the intent to
 * NotificationIntentHandler and closes at once without showing any UI.
 */
package com.dordavel.channel.plugin.android.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class TransparentNotificationTrampolineActivity31 extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationIntentHandler.handleNotificationIntent(this, getIntent());
        // finish() right after handling keeps this activity out of the back stack.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When an existing instance is reused, the new intent arrives here instead of through
        // onCreate and is handled the same way.
        NotificationIntentHandler.handleNotificationIntent(this, intent);
        finish();
    }
}
