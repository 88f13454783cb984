/*
 * Lists every outcome a boot attempt can report, from success to the failure reasons.
 */
package com.dordavel.channel.plugin.android.open.enumerate;

/**
 * 부트 결과
 */
public enum BootStatus {
    SUCCESS, NOT_INITIALIZED, NETWORK_TIMEOUT,
    NOT_AVAILABLE_VERSION, SERVICE_UNDER_CONSTRUCTION,
    REQUIRE_PAYMENT, ACCESS_DENIED, UNKNOWN_ERROR
}
