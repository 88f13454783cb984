/*
 * Contract for a value holder that also records whether a value was ever set.
 */
package io.repro.android.tracking;

public interface TypedProperty<T> {
    T getValue();

    boolean isSet();

    void setValue(T value);
}
