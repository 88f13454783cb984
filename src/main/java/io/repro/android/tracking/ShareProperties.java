package io.repro.android.tracking;

/**
 * Caller-supplied properties of a Share event.
 */
public final class ShareProperties extends ExtrasOnlyProperties {
}
