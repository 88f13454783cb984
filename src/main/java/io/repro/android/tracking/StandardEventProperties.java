/*
 * Contract for an event's properties: its free-form extras plus its standard key names.
 */
package io.repro.android.tracking;

import java.util.Map;

public interface StandardEventProperties {
    Map<String, Object> getExtras();

    String[] getStandardKeys();
}
