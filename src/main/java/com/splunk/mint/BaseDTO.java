package com.splunk.mint;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A recorded action: its type, time, extra data and own fields. The session's state (session id,
 * environment, user, location, global extra data) is added when it is saved.
 */
public class BaseDTO {
    protected final String type;
    protected final long timestamp = System.currentTimeMillis();
    protected final HashMap<String, Object> extraData;
    private final JSONObject fields;

    public BaseDTO(String type, HashMap<String, Object> extraData, JSONObject fields) {
        this.type = type;
        this.extraData = extraData;
        this.fields = fields;
    }

    /**
     * @return the action's own fields, without the base ones.
     */
    public JSONObject getJsonWithoutBaseDTO() {
        return fields;
    }

    /**
     * Save the action on disk, where it stays until {@link Mint#flush()} has sent it.
     */
    public void save() {
        Mint.save(this);
    }

    /**
     * @return a JSON object of the given names and values, in that order.
     */
    public static JSONObject fields(Object... namesAndValues) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(map);
    }
}
