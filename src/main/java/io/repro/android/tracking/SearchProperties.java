package io.repro.android.tracking;

/**
 * Caller-supplied properties of a Search event.
 */
public final class SearchProperties extends ExtrasOnlyProperties {
}
