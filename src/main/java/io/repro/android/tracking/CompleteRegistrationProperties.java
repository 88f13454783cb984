/*
 * Holds the optional value, currency, content name and status of a completed-registration event,
 * plus a free-form extras map. Each field is a property wrapper that records whether it was
 * assigned, and callers check the is…Set method before reading a getter. getStandardKeys returns
 * the four key names. clone creates a new instance and copies across only the fields marked set.
 */
package io.repro.android.tracking;

import io.repro.android.Log;

import java.util.HashMap;
import java.util.Map;

public final class CompleteRegistrationProperties implements StandardEventProperties, Cloneable {
    /**
     * This one array is handed out by getStandardKeys on every call, for every instance.
     */
    private final static String[] PROPERTY_KEYS = new String[] {
            "value", "currency", "content_name", "status"
    };

    private final DoubleProperty mValue = new DoubleProperty();
    private final StringProperty mCurrency = new StringProperty();
    private final StringProperty mContentName = new StringProperty();
    private final StringProperty mStatus = new StringProperty();
    private Map<String, Object> mExtras = null;

    @Override
    public CompleteRegistrationProperties clone() {
        CompleteRegistrationProperties clone = null;
        try {
            clone = new CompleteRegistrationProperties();

            if (isValueSet()) {
                // The wrapper is filled only by setValue(double), so a set value is never null and
                // unboxes without error.
                clone.setValue(getValue());
            }
            if (isCurrencySet()) {
                clone.setCurrency(getCurrency());
            }
            if (isContentNameSet()) {
                clone.setContentName(getContentName());
            }
            if (isStatusSet()) {
                clone.setStatus(getStatus());
            }
            if (getExtras() != null) {
                // The clone receives a new map holding the same value objects as the original.
                clone.setExtras(new HashMap<String, Object>(getExtras()));
            }
        } catch (Exception exception) {
            Log.a("the clone of standard event properties was failed", exception);
        }

        // This is null only when constructing the copy threw; a failure after that returns
        // whatever was copied so far.
        return clone;
    }

    public String getContentName() {
        return mContentName.getValue();
    }

    public String getCurrency() {
        return mCurrency.getValue();
    }

    @Override
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    @Override
    public String[] getStandardKeys() {
        return PROPERTY_KEYS;
    }

    public String getStatus() {
        return mStatus.getValue();
    }

    public Double getValue() {
        return mValue.getValue();
    }

    public boolean isContentNameSet() {
        return mContentName.isSet();
    }

    public boolean isCurrencySet() {
        return mCurrency.isSet();
    }

    public boolean isStatusSet() {
        return mStatus.isSet();
    }

    public boolean isValueSet() {
        return mValue.isSet();
    }

    public void setContentName(String contentName) {
        mContentName.setValue(contentName);
    }

    public void setCurrency(String currency) {
        mCurrency.setValue(currency);
    }

    public void setExtras(Map<String, Object> extras) {
        // Stores the given reference without copying it, so later changes to that map are seen by
        // getExtras.
        mExtras = extras;
    }

    public void setStatus(String status) {
        mStatus.setValue(status);
    }

    public void setValue(double value) {
        mValue.setValue(value);
    }
}
