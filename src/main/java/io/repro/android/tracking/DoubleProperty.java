/*
 * Wraps a nullable Double together with a flag that records whether setValue was ever called, so
 * that "set to null" and "never set" can be told apart.
 */
package io.repro.android.tracking;

public final class DoubleProperty implements TypedProperty<Double> {
    private boolean mIsSet = false;
    private Double mValue = null;

    public DoubleProperty() {
    }

    public DoubleProperty(Double value) {
        setValue(value);
    }

    public Double getValue() {
        return mValue;
    }

    public boolean isSet() {
        return mIsSet;
    }

    public void setValue(Double value) {
        mValue = value;
        mIsSet = true;
    }
}
