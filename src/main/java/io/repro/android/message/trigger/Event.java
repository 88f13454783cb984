package io.repro.android.message.trigger;

/**
 * An event that can trigger an in-app message.
 */
public final class Event {
    private final String mName;

    private Event(String name) {
        mName = name;
    }

    public static Event createInternalAppCameToForegroundEvent() {
        return new Event("___repro___app_came_to_foreground");
    }

    public String getName() {
        return mName;
    }
}
