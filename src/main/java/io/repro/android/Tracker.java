/*
 * Turns custom and standard events into JSON records for the session log. Custom events go
 * straight to EventValidator.validateCustomEvent. Standard events get a fixed name prefix. Their
 * required arguments and set optional values are gathered into a standard map, kept apart from the
 * extras, and checked by validateStandardEvent against the required names. Both paths end in
 * record, which stamps the time of recording and passes the event to Log.event. A refused event
 * only logs the validator's message and records nothing.
 */
package io.repro.android;

import io.repro.android.tracking.AddPaymentInfoProperties;
import io.repro.android.tracking.AddToCartProperties;
import io.repro.android.tracking.AddToWishlistProperties;
import io.repro.android.tracking.CompleteRegistrationProperties;
import io.repro.android.tracking.DoubleProperty;
import io.repro.android.tracking.EventValidator;
import io.repro.android.tracking.InitiateCheckoutProperties;
import io.repro.android.tracking.LeadProperties;
import io.repro.android.tracking.PurchaseProperties;
import io.repro.android.tracking.SearchProperties;
import io.repro.android.tracking.ShareProperties;
import io.repro.android.tracking.StandardEventProperties;
import io.repro.android.tracking.StringProperty;
import io.repro.android.tracking.TypedProperty;
import io.repro.android.tracking.ViewContentProperties;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validates events with EventValidator and records the valid ones in the session log; an invalid
 * one is refused with the validator's message.
 */
public final class Tracker {
    /**
     * Prepended to each standard name, so "lead" is recorded as "___repro___lead".
     */
    private static final String STANDARD_EVENT_PREFIX = "___repro___";

    private Tracker() {
    }

    public static void track(String name) {
        // The cast picks the Map overload; a bare null would be ambiguous between the Map and
        // JSONObject overloads.
        track(name, (Map<String, Object>) null);
    }

    public static void track(String name, Map<String, Object> properties) {
        // The null third argument means there is no standard-property map for a custom event.
        EventValidator validator = new EventValidator(name, properties, null);
        if (!validator.validateCustomEvent()) {
            Log.e(validator.getErrorMessage());
            return;
        }
        record(name, properties);
    }

    public static void track(String name, JSONObject properties) {
        Map<String, Object> map = null;
        if (properties != null) {
            map = new HashMap<>();
            // Flattens only the top level. Nested JSONObject or JSONArray values and
            // JSONObject.NULL go into the map as they are. A null JSONObject stays a null map,
            // which record writes as {}.
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, properties.opt(key));
            }
        }
        track(name, map);
    }

    public static void trackLead(LeadProperties properties) {
        // An empty required map means no required argument, so setRequiredPropertyName later gets
        // an empty array.
        trackStandardEvent("lead", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackPurchase(StringProperty contentID, DoubleProperty value, StringProperty currency,
                                     PurchaseProperties properties) {
        // LinkedHashMap keeps insertion order, so the validator receives the required names in
        // this order: content_id, value, currency.
        Map<String, TypedProperty<?>> required = new LinkedHashMap<>();
        required.put("content_id", contentID);
        required.put("value", value);
        required.put("currency", currency);
        trackStandardEvent("purchase", properties, required);
    }

    public static void trackAddToCart(StringProperty contentID, AddToCartProperties properties) {
        trackStandardEvent("add_to_cart", properties, contentId(contentID));
    }

    public static void trackAddToWishlist(AddToWishlistProperties properties) {
        trackStandardEvent("add_to_wishlist", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackAddPaymentInfo(AddPaymentInfoProperties properties) {
        trackStandardEvent("add_payment_info", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackCompleteRegistration(CompleteRegistrationProperties properties) {
        trackStandardEvent("complete_registration", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackInitiateCheckout(InitiateCheckoutProperties properties) {
        trackStandardEvent("initiate_checkout", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackViewContent(StringProperty contentID, ViewContentProperties properties) {
        trackStandardEvent("view_content", properties, contentId(contentID));
    }

    public static void trackShare(ShareProperties properties) {
        trackStandardEvent("share", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    public static void trackSearch(SearchProperties properties) {
        trackStandardEvent("search", properties, new LinkedHashMap<String, TypedProperty<?>>());
    }

    /**
     * Shared by add_to_cart and view_content, whose only required argument is content_id.
     */
    private static Map<String, TypedProperty<?>> contentId(StringProperty contentID) {
        Map<String, TypedProperty<?>> required = new LinkedHashMap<>();
        required.put("content_id", contentID);
        return required;
    }

    /**
     * The required arguments and the set standard properties (read through the is<Key>Set and
     * get<Key> accessors of the keys getStandardKeys names) go to the validator as standard properties,
     * the extras as event properties.
     */
    private static void trackStandardEvent(String name, StandardEventProperties properties,
                                           Map<String, TypedProperty<?>> required) {
        String eventName = STANDARD_EVENT_PREFIX + name;
        // Extras and standard values stay apart until validation passes and are merged only
        // afterwards.
        Map<String, Object> extras = new HashMap<>();
        Map<String, Object> standard = new HashMap<>();
        if (properties != null) {
            if (properties.getExtras() != null) {
                extras.putAll(properties.getExtras());
            }
            try {
                for (String key : properties.getStandardKeys()) {
                    StringBuilder camel = new StringBuilder();
                    // Builds the accessor suffix from the key. For example, "item_price" splits
                    // into "item" and "price" and becomes "ItemPrice", giving isItemPriceSet and
                    // getItemPrice.
                    for (String word : key.split("_")) {
                        camel.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                    }
                    Method isSet;
                    try {
                        // getMethod finds only public methods, inherited ones included.
                        isSet = properties.getClass().getMethod("is" + camel + "Set");
                    } catch (NoSuchMethodException e) {
                        // A key without accessors (e.g. content_id of add_to_cart) comes as an argument.
                        continue;
                    }
                    // Unset values are left out entirely rather than written as null. A primitive
                    // boolean result comes back boxed from invoke, so the cast holds.
                    if ((Boolean) isSet.invoke(properties)) {
                        standard.put(key, properties.getClass().getMethod("get" + camel).invoke(properties));
                    }
                }
            } catch (ReflectiveOperationException e) {
                Log.a("failed to read standard event properties of " + eventName, e);
                return;
            }
        }
        // Runs after the reflective loop, so an argument overwrites a standard value of the same
        // name. A null or unset argument leaves its key out, and refusing that is left to the
        // validator.
        for (Map.Entry<String, TypedProperty<?>> entry : required.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isSet()) {
                standard.put(entry.getKey(), entry.getValue().getValue());
            }
        }
        EventValidator validator = new EventValidator(eventName, extras, standard);
        validator.setRequiredPropertyName(required.keySet().toArray(new String[0]));
        if (!validator.validateStandardEvent()) {
            Log.e(validator.getErrorMessage());
            return;
        }
        // Standard values overwrite extras with the same key. For example, extras {"value": 1}
        // with a required value of 9.99 records "value": 9.99.
        extras.putAll(standard);
        record(eventName, extras);
    }

    /**
     * Puts the event into the session log, from where it is written for upload.
     */
    static void record(String name, Map<String, Object> properties) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            // A null map becomes an empty properties object, never a missing key.
            event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties));
            // The timestamp is taken here, at recording time, in UTC.
            event.put("tracked_at", Utils.formatDateInISO8601(new Date()));
            Log.event(event);
            Log.d("Tracked event: " + name);
        } catch (JSONException e) {
            // A failed build is only logged, and the event is lost.
            Log.a("failed to build event " + name, e);
        }
    }
}
