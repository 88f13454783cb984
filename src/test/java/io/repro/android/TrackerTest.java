/*
 * Records valid custom and standard events and three invalid ones, then writes the session log.
 * Valid events must appear with their properties, and invalid ones must be missing, with their
 * refusal reasons in the Android log.
 */
package io.repro.android;

import io.repro.android.tracking.AddToCartProperties;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TrackerTest extends ReproTestBase {
    @Test
    public void validEventsAreRecordedAndInvalidOnesRefusedWithTheirMessage() throws Exception {
        Repro.track("open");
        Repro.track("clear", Collections.<String, Object>singletonMap("level", 3));
        AddToCartProperties cart = new AddToCartProperties();
        cart.setValue(2.5);
        cart.setCurrency("JPY");
        // Extras are merged into the same properties object as content_id, value and currency, as
        // the "color" check below shows.
        cart.setExtras(Collections.<String, Object>singletonMap("color", "red"));
        Repro.trackAddToCart("p-1", cart);
        Repro.trackPurchase("o-1", 10.0, "USD", null);

        // The three calls below are each refused: a reserved name prefix, a NaN value, and a
        // missing content id.
        Repro.track("___repro___fake");
        Repro.trackPurchase("o-2", Double.NaN, "USD", null);
        Repro.trackViewContent(null, null);

        JSONObject log = writeLog();
        assertTrue(event(log, "open") != null);
        assertEquals(3, event(log, "clear").getJSONObject("properties").getInt("level"));
        JSONObject added = event(log, "___repro___add_to_cart").getJSONObject("properties");
        assertEquals("p-1", added.getString("content_id"));
        assertEquals(2.5, added.getDouble("value"), 0);
        assertEquals("JPY", added.getString("currency"));
        assertEquals("red", added.getString("color"));
        JSONObject purchase = event(log, "___repro___purchase").getJSONObject("properties");
        assertEquals("o-1", purchase.getString("content_id"));
        // Four is open, clear, add_to_cart and purchase, so none of the refused calls added an
        // event.
        assertEquals(4, log.getJSONArray("events").length());

        assertNull(event(log, "___repro___fake"));
        assertNull(event(log, "___repro___view_content"));
        assertTrue(logged("Didn't track custom event: Event name can't start with '___repro___'"));
        assertTrue(logged("Didn't track standard event \"purchase\": Value of \"value\" property can't be NaN."));
        assertTrue(logged("Didn't track standard event \"view_content\": content_id is required."));
    }
}
