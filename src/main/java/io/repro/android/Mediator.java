/*
 * Talks to the server for sessions and holds the in-app messages from the latest session reply.
 * startSession posts its work to ReproThread and refills the shared message list, while
 * showInAppMessage reads that list on the caller's thread, so both lock it. A message can be shown
 * only after a session reply has filled the list.
 */
package io.repro.android;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import io.repro.android.message.HtmlMessageFragment;
import io.repro.android.message.model.InAppMessage;
import io.repro.android.message.trigger.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts sessions with the server and shows the in-app messages it delivers for trigger events.
 */
public final class Mediator {
    /**
     * Guarded by its own monitor and refilled by each session start that gets a reply.
     */
    private static final List<InAppMessage> sInAppMessages = new ArrayList<>();

    private Mediator() {
    }

    /**
     * Registers the session on ReproThread. The reply carries the session configuration (for the
     * log), the remote config values and the in-app messages.
     */
    public static void startSession(final boolean foreground) {
        ReproThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The session context, stamped with the current time, is the base of the body.
                    JSONObject body = Session.buildContext(null);
                    body.put("foreground", foreground);
                    JSONObject reply = ApiClient.request("POST", "/v1/sessions", body);
                    JSONObject config = reply.optJSONObject("config");
                    Log.config(config);
                    // Compression stays allowed when the reply has no config or the config omits
                    // the flag; only an explicit false turns it off.
                    Config.sAllowDataCompression = config == null || config.optBoolean("allow_data_compression", true);
                    Config.remoteConfigStorage.setValues(reply.optJSONObject("remote_config"));
                    JSONArray messages = reply.optJSONArray("in_app_messages");
                    synchronized (sInAppMessages) {
                        // A failed request throws before this point, so the previous messages
                        // stay.
                        sInAppMessages.clear();
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            sInAppMessages.add(new InAppMessage(messages.getJSONObject(i)));
                        }
                    }
                    Log.i("Session started");
                } catch (IOException | JSONException e) {
                    Log.e("Failed to start session", e);
                }
            }
        });
    }

    /**
     * Shows the first in-app message whose trigger is the event, on the main thread.
     */
    public static void showInAppMessage(Event event, final Activity activity) {
        InAppMessage found = null;
        synchronized (sInAppMessages) {
            for (InAppMessage message : sInAppMessages) {
                // The first match in server order wins; each message's trigger is compared with
                // the event's name.
                if (message.getTrigger().equals(event.getName())) {
                    found = message;
                    break;
                }
            }
        }
        // The message fragment needs a support FragmentManager, so other activities show nothing.
        if (found == null || !(activity instanceof FragmentActivity)) {
            Log.v("No in-app message to show for " + event.getName());
            return;
        }
        final InAppMessage message = found;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new HtmlMessageFragment(message).show(((FragmentActivity) activity).getSupportFragmentManager(),
                        "io.repro.android.message");
            }
        });
    }
}
