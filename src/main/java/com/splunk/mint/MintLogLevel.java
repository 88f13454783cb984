package com.splunk.mint;

/**
 * Level at which an event is logged.
 */
public enum MintLogLevel {
    Info
}
