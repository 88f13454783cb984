package com.splunk.mint;

/**
 * Callback for monitoring the session.
 * 
 * Callback interface which only provides hints of data processed.
 */
public interface MintCallback {
    /**
     * Last breath notification. This is the callback used to notify exception
     * in the library.
     * 
     * @param exception The exception that occurred in the library.
     */
    void lastBreath(Exception exception);

    /**
     * Notification on data saving operation
     * 
     * @param response The response of a data save operation.
     */
    void dataSaverResponse(DataSaverResponse response);

    /**
     * Notification when data is sent to a server.
     * 
     * @param response The response when sending data to the server.
     */
    void netSenderResponse(NetSenderResponse response);
}
