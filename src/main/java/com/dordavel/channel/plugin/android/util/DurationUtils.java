/*
 * Parses an ISO-8601-style duration made of days, hours, minutes and seconds into a signed number
 * of milliseconds. parse matches the text against PATTERN, converts each part to seconds with
 * parseNumber, sums the parts with overflow-checked addition in create, then multiplies by 1000.
 * Every failure, whether the text does not match, has no parts, or overflows a long, is thrown as
 * a plain Exception whose message contains the input.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DurationUtils {

    /**
     * Group 1 is an overall sign, 2 days, 3 the whole time section starting with T, 4 hours, 5
     * minutes, 6 whole seconds and 7 a fraction of up to nine digits; parse does not read group 7,
     * so "PT1.5S" yields 1000.
     */
    private static final Pattern PATTERN =
            Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)D)?" +
                            "(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?",
                            Pattern.CASE_INSENSITIVE);
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
    public static final int HOURS_PER_DAY = 24;
    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * HOURS_PER_DAY;

    /**
     * Adds the four parts in seconds and applies the leading sign last, so "-PT1H-30M" gives
     * -(3600 - 1800) = -1800.
     */
    private static long create(boolean negate, long daysAsSecs, long hoursAsSecs, long minutesAsSecs, long secs) {
        long seconds = addExact(addExact(addExact(daysAsSecs, hoursAsSecs), minutesAsSecs), secs);
        if (negate) {
            return -seconds;
        }
        return seconds;
    }

    private static long addExact(long x, long y) {
        long r = x + y;
        // Overflow happened exactly when the result's sign differs from the signs of both
        // operands, which the XOR of each operand with r shows as a negative value.
        if (((x ^ r) & (y ^ r)) < 0) {
            throw new ArithmeticException("long overflow");
        }
        return r;
    }

    public static long multiplyExact(long ma, long mb) {
        long r = ma * mb;
        long ax = Math.abs(ma);
        long bx = Math.abs(mb);
        // If neither absolute value uses bits above 31, the product fits in 62 bits and cannot
        // overflow; Math.abs(Long.MIN_VALUE) stays negative, so that value always takes the
        // division check.
        if ((ax | bx) >>> 31 != 0) {
            // Some bits greater than 2^31 that might cause overflow
            // Check the result using the divide operator
            // and check for the special case of Long.MIN_VALUE * -1
            if (((mb != 0) && (r / mb != ma)) ||
                    (ma == Long.MIN_VALUE && mb == -1)) {
                throw new ArithmeticException("long overflow");
            }
        }
        return r;
    }

    public static long parse(CharSequence text) throws Exception {
        Matcher matcher = PATTERN.matcher(text);
        // Rejects a bare "T" with nothing after it, so "PT" fails, while "P1D" with no time
        // section is allowed.
        if (matcher.matches() && "T".equals(matcher.group(3)) == false) {
            boolean negate = "-".equals(matcher.group(1));
            String dayMatch = matcher.group(2);
            String hourMatch = matcher.group(4);
            String minuteMatch = matcher.group(5);
            String secondMatch = matcher.group(6);
            if (dayMatch != null || hourMatch != null || minuteMatch != null || secondMatch != null) {
                long daysAsSecs = parseNumber(text, dayMatch, SECONDS_PER_DAY, "days");
                long hoursAsSecs = parseNumber(text, hourMatch, SECONDS_PER_HOUR, "hours");
                long minsAsSecs = parseNumber(text, minuteMatch, SECONDS_PER_MINUTE, "minutes");
                long seconds = parseNumber(text, secondMatch, 1, "seconds");

                try {
                    // Seconds are converted to milliseconds at the end, for example "PT1H30M"
                    // gives 3600 + 1800 = 5400 seconds and returns 5400000.
                    return multiplyExact(create(negate, daysAsSecs, hoursAsSecs, minsAsSecs, seconds), 1000);
                } catch (ArithmeticException ex) {
                    throw new Exception(String.format("Text cannot be parsed to a Duration: overflow: %s", text));
                }
            }
        }
        throw new Exception(String.format("Text cannot be parsed to a Duration: %s", text));
    }

    /**
     * An absent part counts as 0; a number that does not fit in a long, or whose product with the
     * multiplier overflows, is reported with the part's name.
     */
    private static long parseNumber(CharSequence text, String parsed, int multiplier, String errorText) throws Exception {
        // regex limits to [-+]?[0-9]+
        if (parsed == null) {
            return 0;
        }
        try {
            long val = Long.parseLong(parsed);
            return multiplyExact(val, multiplier);
        } catch (NumberFormatException | ArithmeticException ex) {
            throw new Exception(String.format("Text cannot be parsed to a Duration: %s: %s", errorText, text));
        }
    }
}
