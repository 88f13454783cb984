package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.enumerate.DayOfWeekType;
import com.dordavel.channel.plugin.android.util.TimeUtils;

import io.channel.com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An operating time range on some days of the week; from and to are minutes since midnight.
 */
public class TimeRange {
    @SerializedName("dayOfWeeks")
    private List<String> dayOfWeeks;

    @SerializedName("from")
    private Number from;

    @SerializedName("to")
    private Number to;

    public Number getFrom() {
        return from;
    }

    public Number getTo() {
        return to;
    }

    /**
     * The days, localized and joined, e.g. "Mon, Tue".
     */
    public String getDayOfWeeksMessage() {
        List<String> days = new ArrayList<>();
        if (dayOfWeeks != null) {
            for (String day : dayOfWeeks) {
                days.add(DayOfWeekType.fromString(day).getString());
            }
        }
        return String.join(", ", days);
    }

    /**
     * The days and the hours, e.g. "Mon, Tue 09:00 AM ~ 06:00 PM".
     */
    public String getMessage() {
        return getDayOfWeeksMessage() + " " + TimeUtils.getTimeRangeString(this);
    }
}
