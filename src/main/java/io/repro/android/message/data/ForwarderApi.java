/*
 * Posts a tapped recommendation's identifiers to the forward endpoint off the caller's thread.
 * enqueueForwarderApiTask only queues the work on ReproThread, and the body is built when the work
 * runs. The device ID and prod key are read at run time, while the message, prod, cref and cookie
 * are fixed at call time. A failure is only logged.
 */
package io.repro.android.message.data;

import io.repro.android.ApiClient;
import io.repro.android.DeviceID;
import io.repro.android.Log;
import io.repro.android.ReproThread;
import io.repro.android.message.model.InAppMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards a tapped Silver Egg recommendation to the server.
 */
public final class ForwarderApi {
    private ForwarderApi() {
    }

    public static void enqueueForwarderApiTask(final InAppMessage message, final String prod, final String cref,
                                               final String cookie) {
        ReproThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("device_id", DeviceID.get());
                    body.put("in_app_message_id", message.getId());
                    body.put("prod_key", SilverEggIntegration.getProdKey());
                    body.put("prod", prod);
                    body.put("cref", cref);
                    // JSONObject.put with a null value removes the key, so a null cookie, prod or
                    // cref is left out of the body.
                    body.put("cookie", cookie);
                    ApiClient.request("POST", "/v1/silver_egg/forward", body);
                } catch (IOException | JSONException e) {
                    Log.e("Failed to forward Silver Egg parameters", e);
                }
            }
        });
    }
}
