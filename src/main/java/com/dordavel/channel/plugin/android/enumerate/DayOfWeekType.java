/*
 * Maps lowercase weekday keys to constants that carry a zero-based index starting at Monday, the
 * key itself, and a translation key that is resolved through ResUtils for display.
 */
package com.dordavel.channel.plugin.android.enumerate;

import com.dordavel.channel.plugin.android.util.ResUtils;

public enum DayOfWeekType {
    MON(0, "mon", "ch.out_of_work.mon"),
    TUE(1, "tue", "ch.out_of_work.tue"),
    WED(2, "wed", "ch.out_of_work.wed"),
    THU(3, "thu", "ch.out_of_work.thu"),
    FRI(4, "fri", "ch.out_of_work.fri"),
    SAT(5, "sat", "ch.out_of_work.sat"),
    SUN(6, "sun", "ch.out_of_work.sun"),
    /**
     * Fallback constant with index 7 and an empty key; fromString returns it for any key it does
     * not recognize.
     */
    UNKNOWN(7, "", "ch.unknown");

    private int index;
    private String value;
    private String translationKey;

    DayOfWeekType(int index, String value, String translationKey) {
        this.index = index;
        this.value = value;
        this.translationKey = translationKey;
    }

    public int getIndex() {
        return index;
    }

    public String getString() {
        // Resolves the localized label on each call instead of caching it.
        return ResUtils.getString(translationKey);
    }

    public String getValue() {
        return value;
    }

    public static DayOfWeekType fromString(String value) {
        // Switching on a null String throws NullPointerException; unmatched or differently cased
        // keys such as "Mon" return UNKNOWN.
        switch (value) {
            case "mon":
                return MON;
            case "tue":
                return TUE;
            case "wed":
                return WED;
            case "thu":
                return THU;
            case "fri":
                return FRI;
            case "sat":
                return SAT;
            case "sun":
                return SUN;
            default:
                return UNKNOWN;
        }
    }
}
