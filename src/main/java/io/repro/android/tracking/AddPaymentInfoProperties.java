/*
 * Holds the optional value, currency, content category and content id of a payment-info event,
 * plus a free-form extras map. Each field sits in a property wrapper that can report whether it
 * was assigned, so callers pair each getter with its is…Set check. getStandardKeys lists the four
 * key names. clone builds a new instance and copies only the fields whose flag is set, so fields
 * never set stay unset in the copy.
 */
package io.repro.android.tracking;

import io.repro.android.Log;

import java.util.HashMap;
import java.util.Map;

public final class AddPaymentInfoProperties implements StandardEventProperties, Cloneable {
    /**
     * getStandardKeys hands out this one array for every call on every instance, so a change made
     * to it by one caller is seen by all.
     */
    private final static String[] PROPERTY_KEYS = new String[] {
            "value", "currency", "content_category", "content_id"
    };

    private final DoubleProperty mValue = new DoubleProperty();
    private final StringProperty mCurrency = new StringProperty();
    private final StringProperty mContentCategory = new StringProperty();
    private final StringProperty mContentId = new StringProperty();
    private Map<String, Object> mExtras = null;

    @Override
    public AddPaymentInfoProperties clone() {
        AddPaymentInfoProperties clone = null;
        try {
            clone = new AddPaymentInfoProperties();

            if (isValueSet()) {
                // Unboxing cannot meet null here: the value wrapper is filled only through
                // setValue(double), so once it reports set it holds a boxed number.
                clone.setValue(getValue());
            }
            if (isCurrencySet()) {
                clone.setCurrency(getCurrency());
            }
            if (isContentCategorySet()) {
                clone.setContentCategory(getContentCategory());
            }
            if (isContentIdSet()) {
                clone.setContentId(getContentId());
            }
            if (getExtras() != null) {
                // The extras are copied into a new HashMap, so adding or removing keys on the
                // clone leaves the original alone, but the value objects themselves are shared.
                clone.setExtras(new HashMap<String, Object>(getExtras()));
            }
        } catch(Exception exception) {
            Log.a("the clone of standard event properties was failed", exception);
        }

        // This is null when constructing the new instance threw; if the catch block is reached
        // after that, the partly copied instance is returned.
        return clone;
    }

    public String getContentCategory() {
        return mContentCategory.getValue();
    }

    public String getContentId() {
        return mContentId.getValue();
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

    public boolean isContentIdSet() {
        return mContentId.isSet();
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

    public void setContentId(String contentId) {
        mContentId.setValue(contentId);
    }

    public void setCurrency(String currency) {
        mCurrency.setValue(currency);
    }

    public void setExtras(Map<String, Object> extras) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // through getExtras.
        mExtras = extras;
    }

    public void setValue(double value) {
        mValue.setValue(value);
    }
}
