package com.splunk.mint;

/**
 * A stopped timer: its name and the time it ran, in nanoseconds.
 */
class ActionTimer extends BaseDTO {
    private ActionTimer(String name, long elapsedTime) {
        super("timer", null, fields("name", name, "elapsed_ns", elapsedTime));
    }

    public static ActionTimer createTimer(String name, long elapsedTime) {
        return new ActionTimer(name, elapsedTime);
    }
}
