/*
 * Checks an event name and its property map against fixed limits before tracking, and turns the
 * first problem found into a readable message. A caller builds the validator with a name and
 * properties, may register required property names, then calls validateCustomEvent or
 * validateStandardEvent. Both run the same checks, except that only custom events reject the
 * reserved name prefix. A failure is stored in mError, which getErrorMessage reads afterwards, so
 * the message means something only once a validation has returned false.
 */
package io.repro.android.tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EventValidator {

    // MARK: - Errors

    public enum EventValidationErrorKind {
        EVENT_NAME_IS_BLANK,
        EVENT_NAME_IS_TOO_LONG,
        CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX,
        PROPERTY_KEY_IS_BLANK,
        PROPERTY_KEY_IS_TOO_LONG,
        PROPERTIES_CLASS_IS_INVALID,
        PROPERTIES_ARE_TOO_MANY_SET,
        STRING_PROPERTY_IS_TOO_LONG,
        DOUBLE_PROPERTY_IS_NAN,
        DOUBLE_PROPERTY_IS_INF,
        REQUIRED_PROPERTY_IS_MISSING
    }

    /**
     * Records which rule failed and the name it concerns, which is the event name, a property key
     * or a required name. For some kinds it also keeps the offending value as text, such as the
     * property count or the value's toString.
     */
    public static class EventValidationError {
        private final EventValidationErrorKind mKind;
        private final String mFieldName;
        private final String mValue;

        public EventValidationError(EventValidationErrorKind kind, String fieldName, String value) {
            mKind = kind;
            mFieldName = fieldName;
            mValue = value;
        }

        /**
         * These getters are private but still usable by EventValidator, since an enclosing class
         * can reach a nested class's private members.
         */
        private String getFieldName() {
            return mFieldName;
        }

        private EventValidationErrorKind getKind() {
            return mKind;
        }

        private String getValue() {
            return mValue;
        }
    }

    // MARK: - Constants

    private final static int eventNameMax = 191;
    /**
     * All limits are inclusive maximums: a check fails only when a length or count is greater than
     * its limit. So a 191-character event name, a 48-character key and exactly 20 properties all
     * pass.
     */
    private final static int propertiesNameMax = 48;
    private final static int stringPropertyMax = 191;
    private final static int eventPropertiesMax = 20;

    // MARK: - Private variables

    private final String mEventName;
    /**
     * This is either the caller's map itself or, when standard-event properties are given, a
     * merged copy. It may be null, which the checks treat as having no properties.
     */
    private final Map<String, Object> mProperties;
    private EventValidationError mError;
    /**
     * Filled by setRequiredPropertyName; duplicates are kept and simply checked again.
     */
    private final ArrayList<String> mRequiredPropertyNames = new ArrayList<>();

    // MARK: - Life Cycle

    public EventValidator(String eventName, Map<String, Object> eventProperties,
                          Map<String, Object> propertiesForStandardEvent) {
        mEventName = eventName;
        // Standard-event values overwrite same-named keys from eventProperties. In this branch a
        // null eventProperties is treated as empty.
        if (propertiesForStandardEvent != null) {
            Map<String, Object> properties = eventProperties != null ?
                    new HashMap<>(eventProperties) : new HashMap<String, Object>();
            // Example: eventProperties {value: 1} merged with standard properties {value: 2,
            // currency: "JPY"} gives {value: 2, currency: "JPY"}.
            properties.putAll(propertiesForStandardEvent);
            mProperties = properties;
        } else {
            // No copy is made here, so changes the caller makes to eventProperties after
            // construction are seen by validate.
            mProperties = eventProperties;
        }

        mError = null;
    }

    // MARK: - Methods

    private String getErrorCaption() {
        String eventType;
        if (mEventName == null) {
            eventType = "Didn't track event";
        } else {
            // The reserved prefix decides the wording: a name such as "___repro___purchase" gives
            // "Didn't track standard event", and any other name gives the custom wording.
            eventType = "Didn't track " + (mEventName.startsWith("___repro___") ?
                    "standard" :
                    "custom") + " event";
        }

        return eventType;
    }

    private String trimmedEventName() {
        String trimmedEventName = "";
        if (mEventName != null) {
            // The pattern is anchored at the start, so only a leading prefix is removed:
            // "___repro___purchase" becomes "purchase", while "x___repro___" is left unchanged.
            trimmedEventName = mEventName.replaceFirst(
                    "^___repro___", ""
            );
        }

        return trimmedEventName;
    }

    public final String getErrorMessage() {
        // Returns an empty string while no validation has failed.
        if (mError != null) {
            String message;
            switch (mError.getKind()) {
                case EVENT_NAME_IS_BLANK:
                    // Uses fixed text instead of getErrorCaption, because the name here may be
                    // null or empty.
                    message = "Didn't track event: Event name can't be blank.";
                    break;
                case EVENT_NAME_IS_TOO_LONG:
                    message = getErrorCaption() + ": Event name must be " +
                            eventNameMax + " characters or less; your current event name is " +
                            mEventName + ".";
                    break;
                case CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX:
                    message = "Didn't track custom event: Event name can't start with '" +
                            "___repro___" + "'; your current event name is " + mEventName + ".";
                    break;
                case PROPERTY_KEY_IS_BLANK:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Property name can't be blank.";
                    break;
                case PROPERTY_KEY_IS_TOO_LONG:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Property name must be " + propertiesNameMax +
                            " characters or less; your current property name is \"" +
                            mError.getFieldName() + "\".";
                    break;
                case PROPERTIES_CLASS_IS_INVALID:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Value of \"" + mError.getFieldName() +
                            "\" property must be an instance of String or Number.";
                    break;
                case PROPERTIES_ARE_TOO_MANY_SET:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": The number of properties must be less than " +
                            eventPropertiesMax + "; you currently have " +
                            mError.getValue() + " set.";
                    break;
                case STRING_PROPERTY_IS_TOO_LONG:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Value of \"" + mError.getFieldName() +
                            "\" property must be " + stringPropertyMax +
                            " characters or less; your current property value is \"" +
                            mError.getValue() + "\".";
                    break;
                case DOUBLE_PROPERTY_IS_NAN:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Value of \"" + mError.getFieldName() +
                            "\" property can't be NaN.";
                    break;
                case DOUBLE_PROPERTY_IS_INF:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": Value of \"" + mError.getFieldName() +
                            "\" property can't be Inf.";
                    break;
                case REQUIRED_PROPERTY_IS_MISSING:
                    message = getErrorCaption() + " \"" + trimmedEventName() +
                            "\": " + mError.getFieldName() +
                            " is required.";
                    break;
                default:
                    message = "";
            }

            return message;
        }

        return "";
    }

    /**
     * Appends the names to the list, so names from earlier calls stay. Names must be registered
     * before validate runs for them to be checked.
     */
    public void setRequiredPropertyName(String... requiredPropertyName) {
        mRequiredPropertyNames.addAll(Arrays.asList(requiredPropertyName));
    }

    private boolean validate(boolean isStandardEvent) {
        EventValidationError error;
        // The checks run in a fixed order and stop at the first failure. The order is: blank name,
        // name too long, reserved prefix on a custom event, too many properties, a missing
        // required property, then each key and value.
        if (mEventName == null || mEventName.isEmpty()) {
            error = new EventValidationError(
                    EventValidationErrorKind.EVENT_NAME_IS_BLANK,
                    mEventName,
                    null
            );
        } else if (mEventName.length() > eventNameMax) {
            error = new EventValidationError(
                    EventValidationErrorKind.EVENT_NAME_IS_TOO_LONG,
                    mEventName,
                    null
            );
        } else if (!isStandardEvent && mEventName.startsWith("___repro___")) {
            error = new EventValidationError(
                    EventValidationErrorKind.CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX,
                    mEventName, null
            );
        } else if (mProperties != null && mProperties.size() > eventPropertiesMax) {
            // Example: a map with 21 entries fails here with value "21", while one with 20 entries
            // goes on to the later checks.
            error = new EventValidationError(
                    EventValidationErrorKind.PROPERTIES_ARE_TOO_MANY_SET,
                    mEventName,
                    "" + mProperties.size()
            );
        } else {
            String invalidRequiredProperty = null;
            // Required names are checked before keys and values, so a missing required property is
            // reported even when some key is also invalid.
            for (String requiredPropertyName : mRequiredPropertyNames) {
                if (!validateRequiredProperty(requiredPropertyName)) {
                    invalidRequiredProperty = requiredPropertyName;
                    break;
                }
            }

            if (invalidRequiredProperty != null) {
                error = new EventValidationError(
                        EventValidationErrorKind.REQUIRED_PROPERTY_IS_MISSING,
                        invalidRequiredProperty,
                        null
                );
            } else if (mProperties == null) {
                // This branch is reached only when no names are required, because
                // validateRequiredProperty rejects every name when the map is null.
                error = null;
            } else {
                error = null;
                // Keys are visited in the map's own iteration order, so when several entries are
                // bad, that order decides which one is reported.
                for (String key: mProperties.keySet()) {
                    if (key == null || key.isEmpty()) {
                        error = new EventValidationError(
                                EventValidationErrorKind.PROPERTY_KEY_IS_BLANK,
                                key,
                                null
                        );
                        break;
                    } else if (key.length() > propertiesNameMax) {
                        error = new EventValidationError(
                                EventValidationErrorKind.PROPERTY_KEY_IS_TOO_LONG,
                                key, null
                        );
                        break;
                    }

                    Object property = mProperties.get(key);
                    // Null and JSONObject.NULL values are accepted. Any other value that is
                    // neither a String nor a Number, such as a Boolean, fails here, and its
                    // toString is kept for the message.
                    if (!((property instanceof String) ||
                            (property instanceof Number) ||
                            (property == null) ||
                            (property == JSONObject.NULL))) {
                        error = new EventValidationError(
                                EventValidationErrorKind.PROPERTIES_CLASS_IS_INVALID,
                                key,
                                property.toString()
                        );
                        break;
                    } else if (property instanceof String && ((String) property).length() > stringPropertyMax) {
                        error = new EventValidationError(
                                EventValidationErrorKind.STRING_PROPERTY_IS_TOO_LONG,
                                key,
                                property.toString()
                        );
                        break;
                    } else if (property instanceof Double && ((Double) property).isNaN()) {
                        error = new EventValidationError(
                                EventValidationErrorKind.DOUBLE_PROPERTY_IS_NAN,
                                key,
                                null
                        );
                        break;
                    } else if (property instanceof Double && ((Double) property).isInfinite()) {
                        error = new EventValidationError(
                                EventValidationErrorKind.DOUBLE_PROPERTY_IS_INF,
                                key,
                                null
                        );
                        break;
                    }
                }
            }
        }
        // A successful validation leaves any earlier error in place.
        if (error != null) {
            mError = error;
        }

        return error == null;
    }

    private boolean validateRequiredProperty(String key) {
        // Without a map, every required name counts as missing.
        if (mProperties == null) {
            return false;
        }

        Object o = mProperties.get(key);
        boolean result;
        // A key whose value is null, JSONObject.NULL or an empty string counts as missing. A
        // string of spaces or the number 0 counts as present.
        if (o == null || o == JSONObject.NULL) {
            result = false;
        } else if (o instanceof String) {
            result = !((String) o).isEmpty();
        } else {
            result = true;
        }

        return result;
    }

    public final boolean validateCustomEvent() {
        // Custom events are the only ones rejected for starting with the reserved name prefix.
        return validate(false);
    }

    public final boolean validateStandardEvent() {
        // Standard events skip the prefix check but otherwise follow the same rules in the same
        // order.
        return validate(true);
    }
}
