package com.splunk.mint;

/**
 * The response of a data save operation.
 */
public class DataSaverResponse {
}
