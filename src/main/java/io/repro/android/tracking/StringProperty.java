/*
 * Holds a string property and remembers whether a value was ever given, so one set to null still
 * differs from one never set.
 */
package io.repro.android.tracking;

public final class StringProperty implements TypedProperty<String> {
    private boolean mIsSet = false;
    private String mValue = null;

    /**
     * Leaves the property unset until setValue runs.
     */
    public StringProperty() {
    }

    public StringProperty(String value) {
        setValue(value);
    }

    public String getValue() {
        return mValue;
    }

    public boolean isSet() {
        return mIsSet;
    }

    public void setValue(String value) {
        mValue = value;
        mIsSet = true;
    }
}
