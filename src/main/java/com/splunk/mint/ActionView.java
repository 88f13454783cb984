/*
 * Records a view shown. logView builds one and saves it at once, and the private constructor
 * allows no other path.
 */
package com.splunk.mint;

import java.util.HashMap;

/**
 * A view shown to the user.
 */
class ActionView extends BaseDTO {
    private ActionView(String name, Integer parentId, Integer type, Integer depth, String element, Integer id,
            HashMap<String, Object> extraData) {
        super("view", extraData, fields("name", name, "view_id", id, "parent_id", parentId, "view_type", type,
                "depth", depth, "element", element));
    }

    public static void logView(String name, Integer parentId, Integer type, Integer depth, String element,
            Integer id, HashMap<String, Object> extraData) {
        // Saving goes through Mint.save, which drops the action before a session has started.
        new ActionView(name, parentId, type, depth, element, id, extraData).save();
    }
}
