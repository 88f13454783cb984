/*
 * Holds the optional value, currency, content name and content category of an add-to-cart event,
 * plus a free-form extras map. Each field sits in a property wrapper that can report whether it
 * was assigned, and callers read a field with its getter after checking the matching is…Set
 * method. getStandardKeys returns the fixed key list. clone builds a fresh instance and copies
 * only the fields that were set.
 */
package io.repro.android.tracking;

import io.repro.android.Log;

import java.util.HashMap;
import java.util.Map;

public final class AddToCartProperties implements StandardEventProperties, Cloneable {
    /**
     * This single array is returned by every getStandardKeys call on every instance.
     */
    private final static String[] PROPERTY_KEYS = new String[] {
            "content_id", "value", "currency", "content_name", "content_category"
    };

    private DoubleProperty mValue = new DoubleProperty();
    private StringProperty mCurrency = new StringProperty();
    private StringProperty mContentName = new StringProperty();
    private StringProperty mContentCategory = new StringProperty();
    private Map<String, Object> mExtras = null;

    @Override
    public AddToCartProperties clone() {
        AddToCartProperties clone = null;
        try {
            clone = new AddToCartProperties();

            if (isValueSet()) {
                // getValue cannot be null here: the wrapper is set only through setValue(double),
                // which always boxes a number.
                clone.setValue(getValue());
            }
            if (isCurrencySet()) {
                clone.setCurrency(getCurrency());
            }
            if (isContentNameSet()) {
                clone.setContentName(getContentName());
            }
            if (isContentCategorySet()) {
                clone.setContentCategory(getContentCategory());
            }
            if (getExtras() != null) {
                // This is a shallow copy: the clone gets its own map, but both maps refer to the
                // same value objects.
                clone.setExtras(new HashMap<String, Object>(getExtras()));
            }
        } catch(Exception exception) {
            Log.a("the clone of standard event properties was failed " + exception);
        }

        // This is null only if the constructor threw; after a later failure in the try block, the
        // fields copied so far are what the caller receives.
        return clone;
    }

    public String getContentCategory() {
        return mContentCategory.getValue();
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

    public Double getValue() {
        return mValue.getValue();
    }

    public boolean isContentCategorySet() {
        return mContentCategory.isSet();
    }

    public boolean isContentNameSet() {
        return mContentName.isSet();
    }

    public boolean isCurrencySet() {
        return mCurrency.isSet();
    }

    public boolean isValueSet() {
        return mValue.isSet();
    }

    public void setContentCategory(String contentCategory) {
        mContentCategory.setValue(contentCategory);
    }

    public void setContentName(String contentName) {
        mContentName.setValue(contentName);
    }

    public void setCurrency(String currency) {
        mCurrency.setValue(currency);
    }

    public void setExtras(Map<String, Object> extras) {
        // Stores the reference as given, so the caller and this object share one map until
        // setExtras is called again.
        mExtras = extras;
    }

    public void setValue(double value) {
        mValue.setValue(value);
    }
}
