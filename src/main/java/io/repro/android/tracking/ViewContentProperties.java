package io.repro.android.tracking;

/**
 * Caller-supplied properties of a ViewContent event.
 */
public final class ViewContentProperties extends ExtrasOnlyProperties {
}
