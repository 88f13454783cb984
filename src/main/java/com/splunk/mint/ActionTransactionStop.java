package com.splunk.mint;

import java.util.HashMap;

/**
 * The end of a started transaction: its status ("SUCCESS" or "CANCEL"), the reason given for a
 * cancel and how long it ran, in milliseconds.
 */
class ActionTransactionStop extends BaseDTO {
    ActionTransactionStop(ActionTransactionStart start, String status, String reason,
            HashMap<String, Object> extraData) {
        super("transaction_stop", extraData, fields("transaction_id", start.transaction_id, "name", start.name,
                "status", status, "reason", reason, "duration_ms", System.currentTimeMillis() - start.timestamp));
    }
}
