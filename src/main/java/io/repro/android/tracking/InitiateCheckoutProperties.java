package io.repro.android.tracking;

/**
 * Caller-supplied properties of an InitiateCheckout event.
 */
public final class InitiateCheckoutProperties extends ExtrasOnlyProperties {
}
