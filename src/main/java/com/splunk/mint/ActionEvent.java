package com.splunk.mint;

import java.util.HashMap;

/**
 * An event logged by name at a level.
 */
class ActionEvent extends BaseDTO {
    ActionEvent(String name, MintLogLevel level, HashMap<String, Object> extraData) {
        super("event", extraData, fields("name", name, "level", String.valueOf(level)));
    }
}
