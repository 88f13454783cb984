/*
 * Holds the optional value, currency, content category, content name and content id of an
 * add-to-wishlist event, plus a free-form extras map. Every field is kept in a property wrapper
 * with a set flag, and callers check the matching is…Set method before trusting a getter.
 * getStandardKeys returns the five key names. clone rebuilds a new instance field by field,
 * copying only what was set, so an unset field in the original is still unset in the copy.
 */
package io.repro.android.tracking;

import io.repro.android.Log;

import java.util.HashMap;
import java.util.Map;

public final class AddToWishlistProperties implements StandardEventProperties, Cloneable {
    /**
     * The same array object is returned from getStandardKeys for every call and every instance.
     */
    private final static String[] PROPERTY_KEYS = new String[] {
            "value", "currency", "content_category", "content_name", "content_id"
    };

    private final DoubleProperty mValue = new DoubleProperty();
    private final StringProperty mCurrency = new StringProperty();
    private final StringProperty mContentCategory = new StringProperty();
    private final StringProperty mContentName = new StringProperty();
    private final StringProperty mContentId = new StringProperty();
    private Map<String, Object> mExtras = null;

    @Override
    public AddToWishlistProperties clone() {
        AddToWishlistProperties clone = null;
        try {
            clone = new AddToWishlistProperties();

            if (isValueSet()) {
                // Unboxing is safe from null here because the value wrapper is only ever filled
                // through setValue(double).
                clone.setValue(getValue());
            }
            if (isCurrencySet()) {
                clone.setCurrency(getCurrency());
            }
            if (isContentCategorySet()) {
                clone.setContentCategory(getContentCategory());
            }
            if (isContentNameSet()) {
                clone.setContentName(getContentName());
            }
            if (isContentIdSet()) {
                clone.setContentId(getContentId());
            }
            if (getExtras() != null) {
                // A new HashMap gives the clone its own key set, while the values inside stay
                // shared with the original.
                clone.setExtras(new HashMap<String, Object>(getExtras()));
            }
        } catch(Exception exception) {
            // clone is still null only when creating it failed. If Log.a returns
            // after a later step failed, a partly filled clone is returned.
            Log.a("the clone of standard event properties was failed", exception);
        }

        return clone;
    }

    public String getContentCategory() {
        return mContentCategory.getValue();
    }

    public String getContentId() {
        return mContentId.getValue();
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
        // Returns null until setValue has been called, since the wrapper starts out empty.
        return mValue.getValue();
    }

    public boolean isContentCategorySet() {
        return mContentCategory.isSet();
    }

    public boolean isContentIdSet() {
        return mContentId.isSet();
    }

    public boolean isContentNameSet() {
        return mContentName.isSet();
    }

    public boolean isCurrencySet() {
        return mCurrency.isSet();
    }

    public boolean isValueSet() {
        // clone relies on this flag, not on the getter's result, to decide whether to copy the
        // value.
        return mValue.isSet();
    }

    public void setContentCategory(String contentCategory) {
        mContentCategory.setValue(contentCategory);
    }

    public void setContentId(String contentId) {
        mContentId.setValue(contentId);
    }

    public void setContentName(String contentName) {
        mContentName.setValue(contentName);
    }

    public void setCurrency(String currency) {
        mCurrency.setValue(currency);
    }

    public void setExtras(Map<String, Object> extras) {
        // Holds on to the caller's map without copying it, so edits the caller makes afterwards
        // are visible here.
        mExtras = extras;
    }

    public void setValue(double value) {
        mValue.setValue(value);
    }
}
