package com.splunk.mint;

/**
 * The response when sending data to the server.
 */
public class NetSenderResponse {
}
