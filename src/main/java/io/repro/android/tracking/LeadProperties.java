package io.repro.android.tracking;

/**
 * Caller-supplied properties of a Lead event.
 */
public final class LeadProperties extends ExtrasOnlyProperties {
}
