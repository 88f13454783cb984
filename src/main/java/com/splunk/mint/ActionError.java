package com.splunk.mint;

import java.util.HashMap;

/**
 * An error report, with the breadcrumbs left and the transactions started at the time it is made.
 */
class ActionError extends BaseDTO {
    /**
     * @param unhandled 1 for an error the application did not handle, 0 for one it reported itself.
     */
    public ActionError(byte errorType, String message, String url, String line, String stacktrace,
            HashMap<String, Object> extraData, byte unhandled) {
        super("error", extraData, fields("error_type", errorType, "message", message, "url", url, "line", line,
                "stacktrace", stacktrace, "unhandled", unhandled, "breadcrumbs", Mint.getBreadcrumbs(),
                "transactions", Mint.startedTransactions.getTransactionsJson()));
    }
}
