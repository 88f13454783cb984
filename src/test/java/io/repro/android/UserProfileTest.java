/*
 * Sets every kind of user profile value plus a user ID, then checks them in two places. The first
 * is the JSON that InAppJavaScriptInterface.getValues returns, which also carries device info and
 * the recommendations passed to its constructor. The second is the written session log, where
 * profile entries keep their declared type.
 */
package io.repro.android;

import io.repro.android.user.UserProfileGender;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserProfileTest extends ReproTestBase {
    @Test
    public void profileAndUserIdReachJavaScriptAndTheLog() throws Exception {
        Repro.setStringUserProfile("plan", "gold");
        Repro.setIntUserProfile("age", 30);
        Repro.setDoubleUserProfile("score", 1.5);
        // Date(0) is the epoch, expected below as "1970-01-01T00:00:00.000Z", in UTC with
        // milliseconds.
        Repro.setDateUserProfile("since", new Date(0));
        Repro.setUserEmailAddress("someone@example.test");
        Repro.setUserGender(UserProfileGender.FEMALE);
        Repro.setUserID("user-1");

        JSONObject values = new JSONObject(
                new JavaScriptIntegrator.InAppJavaScriptInterface("{\"items\":[7]}").getValues());
        assertEquals("user-1", values.getString("__repro_user_id"));
        JSONObject profile = values.getJSONObject("__repro_user_profile");
        assertEquals("gold", profile.getString("plan"));
        assertEquals(30, profile.getInt("age"));
        assertEquals(1.5, profile.getDouble("score"), 0);
        assertEquals("1970-01-01T00:00:00.000Z", profile.getString("since"));
        assertEquals("someone@example.test", profile.getString("___repro___email"));
        // Gender is stored as a number, and FEMALE gives 2.
        assertEquals(2, profile.getInt("___repro___gender"));
        // The device's time zone appears only in device info, not as a profile key.
        assertFalse(profile.has("___repro___time_zone") || profile.has("___repro___locale"));
        JSONObject device = values.getJSONObject("__repro_device_info");
        assertEquals(TimeZone.getDefault().getID(), device.getString("timezone"));
        assertEquals(Repro.getDeviceID(), device.getString("idfv"));
        assertEquals("android", device.getString("os_name"));
        assertEquals(7, values.getJSONObject("__silver_egg_recommendations").getJSONArray("items").getInt(0));
        JSONObject log = writeLog();
        assertEquals("user-1", log.getJSONObject("context").getString("user_id"));
        JSONArray user = log.getJSONArray("user");
        boolean typedAge = false;
        for (int i = 0; i < user.length(); i++) {
            JSONObject entry = user.getJSONObject(i);
            // Matching by name inside the loop keeps the test independent of the order of entries
            // in "user".
            typedAge |= entry.getString("name").equals("age") && entry.getString("type").equals("int")
                    && entry.getInt("value") == 30;
        }
        assertTrue(typedAge);
    }
}
