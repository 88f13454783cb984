package io.repro.android.tracking;

/**
 * Caller-supplied properties of a Purchase event.
 */
public final class PurchaseProperties extends ExtrasOnlyProperties {
}
