package io.repro.android.tracking;

import java.util.Map;

/**
 * Caller-supplied properties of a standard event that has no standard keys: its extras only.
 */
abstract class ExtrasOnlyProperties implements StandardEventProperties {
    private final static String[] PROPERTY_KEYS = new String[0];

    private Map<String, Object> mExtras = null;

    @Override
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    @Override
    public String[] getStandardKeys() {
        return PROPERTY_KEYS;
    }

    public void setExtras(Map<String, Object> extras) {
        mExtras = extras;
    }
}
