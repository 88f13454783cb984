/*
 * Records a transaction start. The public id and name let Mint find it again and let the stop
 * record copy both.
 */
package com.splunk.mint;

import java.util.HashMap;

/**
 * The start of a transaction, under a random id.
 */
class ActionTransactionStart extends BaseDTO {
    public final String transaction_id;
    public final String name;

    ActionTransactionStart(String name, HashMap<String, Object> extraData) {
        // The id comes from Utils.getRandomSessionNumber, the same source as session ids.
        this(Utils.getRandomSessionNumber(), name, extraData);
    }

    private ActionTransactionStart(String id, String name, HashMap<String, Object> extraData) {
        super("transaction_start", extraData, fields("transaction_id", id, "name", name));
        this.transaction_id = id;
        this.name = name;
    }
}
