/*
 * Formats dates and times against a server-corrected clock. syncServerTime stores the gap between
 * server and device time, and getCurrentTime adds it back. The same-day and same-year checks in
 * get, isSameDate and calculateUntilTomorrow therefore compare against server time, not the raw
 * device clock. The shared formatter constants back the get overloads and the translated and
 * 12-hour outputs, and the minute-based getTime renders opening-hour ranges. wait schedules a
 * one-shot callback on the main thread after a delay.
 */
package com.dordavel.channel.plugin.android.util;

import com.dordavel.channel.plugin.android.model.rest.TimeRange;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.util.lang.DateUtils;
import com.dordavel.rx.Single;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import io.channel.plugin.android.enumerate.DayOfWeek;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public interface OnWaitSuccessListener {
        void onSuccess();
    }

    /**
     * Formatters built with the default locale fix that locale when the class loads, so later
     * locale changes do not reach them.
     */
    public static final SimpleDateFormat FULL_YEAR = new SimpleDateFormat("yyyy", Locale.getDefault());
    public static final SimpleDateFormat FULL_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat FULL_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat SIMPLE_DAY = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    public static final SimpleDateFormat SIMPLE_DATE = new SimpleDateFormat("M/d", Locale.getDefault());
    public static final SimpleDateFormat SIMPLE_YEAR = new SimpleDateFormat("yy/M/d", Locale.getDefault());
    public static final SimpleDateFormat SECOND = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat MINUTE_24 = new SimpleDateFormat("H:mm", Locale.getDefault());
    public static final SimpleDateFormat MINUTE_12 = new SimpleDateFormat("h:mm", Locale.getDefault());
    /**
     * The quoted '%s' pieces pass through SimpleDateFormat as literal text, leaving format
     * placeholders that formatTranslatedDate fills with localized year, month and day words.
     */
    public static final SimpleDateFormat KO_YEAR_DATE = new SimpleDateFormat("yyyy'%s' M'%s' dd'%s'", Locale.ENGLISH);
    public static final SimpleDateFormat JA_YEAR_DATE = new SimpleDateFormat("yyyy'%s'M'%s'dd'%s'", Locale.ENGLISH);
    public static final SimpleDateFormat DEFAULT_YEAR_DATE = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat YEAR_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat TIME_12 = new SimpleDateFormat("hh:mm a", Locale.US);
    public static final SimpleDateFormat TIME_24 = new SimpleDateFormat("HH:mm", Locale.US);

    /*
    Durations in seconds
     */
    private static final int ONE_MINUTE = 60;
    private static final int ONE_HOUR = 60 * ONE_MINUTE;
    private static final int ONE_DAY = 24 * ONE_HOUR;
    private static final int ONE_WEEK = 7 * ONE_DAY;
    private static final int ONE_MONTH = 30 * ONE_DAY;
    private static final int ONE_YEAR = 365 * ONE_DAY;

    public static final Long MAX_MICROSECONDS = 10000000000000000L;

    /**
     * Raw UTC offset of the default time zone in milliseconds, set by refreshOffset; getRawOffset
     * excludes daylight saving.
     */
    public static long TIME_ZONE_OFFSET = 0;
    /**
     * Difference between server time and local device time, in milliseconds.
     */
    public static long SERVER_TIME_OFFSET = 0;

    /**
     * Returns milliseconds from the server-corrected now to the next local midnight; at 23:30
     * local time this is 1,800,000.
     */
    public static Long calculateUntilTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(new Date(getCurrentTime()));
        // Adding a day before zeroing the fields lands on the following midnight, not today's.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        return tomorrow.getTimeInMillis() - getCurrentTime();
    }

    public static String formatDatetime(Long timestamp) {
        if (timestamp != null && timestamp != 0) {
            // Joins yyyy-MM-dd and hh:mm a with a space; a null or zero timestamp gives an empty
            // string.
            return String.format(Locale.US, "%s %s", YEAR_DATE.format(new Date(timestamp)), TIME_12.format(new Date(timestamp)));
        }
        return "";
    }

    public static String formatTranslatedDate(Long timestamp, Language language) {
        if (timestamp != null && timestamp != 0) {
            if (language != null) {
                // Only Korean and Japanese use the placeholder patterns; every other language, and
                // null, falls through to the English "MMM dd, yyyy" form.
                switch (language) {
                    case KOREAN:
                        return String.format(KO_YEAR_DATE.format(new Date(timestamp)),
                                ResUtils.getString("ch.year"), ResUtils.getString("ch.month"), ResUtils.getString("ch.day"));
                    case JAPANESE:
                        return String.format(JA_YEAR_DATE.format(new Date(timestamp)),
                                ResUtils.getString("ch.year"), ResUtils.getString("ch.month"), ResUtils.getString("ch.day"));
                }
            }
            return DEFAULT_YEAR_DATE.format(new Date(timestamp));
        }
        return "";
    }

    /**
     * Picks the label by distance from server-corrected now: the time of day for today, M/d for an
     * earlier day this year, and yyyy-MM-dd otherwise.
     */
    public static String get(Long timestamp) {
        if (timestamp == null) return "";

        Date openedDate = new Date(timestamp);
        Date today = new Date(getCurrentTime());
        boolean isSameDay = DateUtils.isSameDay(today, openedDate);
        if (isSameDay) {
            return getTime(openedDate);
        }

        /*
        Old day
         */
        Calendar openedDateCalendar = Calendar.getInstance();
        openedDateCalendar.setTime(openedDate);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);

        boolean isSameYear = openedDateCalendar.get(Calendar.YEAR) - 1900 == todayCalendar.get(Calendar.YEAR) - 1900;
        if (isSameYear) {
            return get(SIMPLE_DATE, openedDate);
        }

        return get(FULL_DAY, openedDate);
    }

    public static String get(SimpleDateFormat dateFormat,
                             Long timestamp) {
        if (timestamp != null) return get(dateFormat, new Date(timestamp));
        else return "";
    }

    public static String get(SimpleDateFormat dateFormat,
                             Date date) {
        return dateFormat.format(date);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + SERVER_TIME_OFFSET;
    }

    /**
     * Joins yyyy-M-d with the 12-hour time; a null timestamp leaves both parts empty and returns a
     * single space.
     */
    public static String getFullYear(Long timestamp) {
        return String.format("%s %s",
                get(SIMPLE_DAY, timestamp),
                getTime(timestamp));
    }

    // dTime is minutes since midnight, clamped to a single day
    private static String getTime(int dTime) {
        // Values below 0 become 0 and values above 1439 become 1439, so 1500 renders as "11:59
        // PM".
        int cTime = Math.min(Math.max(dTime, 0), 23 * 60 + 59);
        int hour = cTime / 60;
        int minute = cTime % 60;

        String hourFormat;
        hourFormat = hour < 12 ? "AM" : "PM";
        // Hours after noon drop by 12 and both fields are zero-padded: 810 minutes is hour 13,
        // minute 30, giving "01:30 PM", while 750 gives "12:30 PM".
        return String.format("%02d:%02d %s", hour > 12 ? hour - 12 : hour, minute, hourFormat);
    }

    public static String getTime(Long timestamp) {
        if (timestamp == null || timestamp == 0) return "";
        else
            return getTime(new Date(timestamp));
    }

    public static String getTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Unlike the minute-based overload, the hour comes from the "h:mm" formatter and is not
        // zero-padded, so 13:05 gives "1:05 PM".
        return String.format("%s %s", get(TimeUtils.MINUTE_12, date), calendar.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM");
    }

    public static String getTimeRangeString(TimeRange range) {
        // From and to are minutes since midnight and must be non-null, since intValue is called on
        // them directly; 540 and 1080 produce "09:00 AM ~ 06:00 PM".
        return String.format(
                "%s ~ %s",
                getTime(range.getFrom().intValue()),
                getTime(range.getTo().intValue()));
    }

    public static DayOfWeek getWeek(Long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that index is passed
        // straight to DayOfWeek.fromIndex.
        return DayOfWeek.fromIndex(calendar.get(Calendar.DAY_OF_WEEK));
    }

    public static Boolean isSameDate(Long timestamp) {
        // Compares day strings, so a null timestamp yields an empty string and the result is
        // false.
        return get(FULL_DAY, timestamp).equals(get(FULL_DAY, getCurrentTime()));
    }

    public static void refreshOffset() {
        TIME_ZONE_OFFSET = TimeZone.getDefault().getRawOffset();
    }

    /**
     * now is server epoch milliseconds; a server 1500 ms ahead of the device stores 1500, which
     * getCurrentTime then adds to every reading.
     */
    public static void syncServerTime(long now) {
        long diff = now - System.currentTimeMillis();
        SERVER_TIME_OFFSET = diff;
    }

    public static Subscription wait(Long milliseconds,
                                    OnWaitSuccessListener callback) {
        // Null arguments return null without scheduling; otherwise the returned subscription can
        // be unsubscribed to cancel the pending callback.
        if (milliseconds == null || callback == null) return null;
        return Single.just(0)
                .delay(milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(null)
                .subscribe(o -> {
                    callback.onSuccess();
                });
    }
}
