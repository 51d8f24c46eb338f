/*
 * Computes once and caches the whole-hour gap between the device time zone and US/Eastern. The
 * other methods use it to shift calendars, hour numbers and timestamps to Eastern time.
 */
package com.zennetor.android.library.helpers;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeHlpr {

    /**
     * Sentinel meaning the offset has not been computed yet.
     */
    private static final int TIME_ZONE_NOT_SET_VALUE = -999;
    private static int _timeZone = TIME_ZONE_NOT_SET_VALUE;

    private static void setTimeZone() {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("US/Eastern");
        boolean isDaylightSavings = tz.inDaylightTime(calendar.getTime());

        int hsnOffset = 5;
        if (isDaylightSavings) {
            hsnOffset = 4;
        }

        // Integer division drops fractions, so a half-hour zone such as +5:30 counts as 5.
        int hours = calendar.get(Calendar.ZONE_OFFSET) / 60 / 60 / 1000;
        int dstHours = 0;
        // The device's DST offset is counted only when Eastern is in daylight time, so the two
        // zones are assumed to switch together.
        if (isDaylightSavings) {
            dstHours = calendar.get(Calendar.DST_OFFSET) / 60 / 60 / 1000;
        }
        // For a Pacific device in summer this is -8 + 1 + 4 = -3, and getCalendar then adds 3
        // hours. An Eastern device gives 0 all year.
        _timeZone = hours + dstHours + hsnOffset;
    }

    private static void checkTimeZone() {
        // Computed once per process, so a later daylight-time switch or zone change is not picked
        // up.
        if (_timeZone == TIME_ZONE_NOT_SET_VALUE) {
            setTimeZone();
        }
    }

    public static int getTimeZone() {
        checkTimeZone();

        return _timeZone;
    }

    public static Calendar getCalendar() {
        checkTimeZone();

        Calendar cal = Calendar.getInstance();

        // Both branches subtract the cached offset; zero leaves the calendar unchanged.
        if (_timeZone > 0) {
            cal.add(Calendar.HOUR, -_timeZone);
        } else if (_timeZone < 0) {
            cal.add(Calendar.HOUR, (_timeZone * -1));
        }

        return cal;
    }

    public static int getTimeZoneStartTimeInt(int startTime) {
        checkTimeZone();

        // Works on plain hour numbers without wrapping: with an offset of -3, 9 gives 12 and 23
        // gives 26.
        if (_timeZone > 0) {
            startTime = startTime - _timeZone;
        } else if (_timeZone < 0) {
            startTime = startTime + (_timeZone * -1);
        }

        return startTime;
    }

    public static Calendar getTimeZoneDate(String dateStr) {
        checkTimeZone();

        // Reads the number between a six-character prefix and a two-character suffix, as in
        // "/Date(123)/", which gives 123 ms.
        long dateLong = Long.parseLong(dateStr.substring(6, dateStr.length() - 2));

        Calendar timeZoneDate = Calendar.getInstance();
        timeZoneDate.setTimeInMillis(dateLong);

        if (_timeZone > 0) {
            timeZoneDate.add(Calendar.HOUR, -_timeZone);
        } else if (_timeZone < 0) {
            timeZoneDate.add(Calendar.HOUR, (_timeZone * -1));
        }

        return timeZoneDate;
    }

    public static Calendar getTimeZoneDate(Long dateLong) {
        // A null Long fails when it is unboxed for setTimeInMillis.
        checkTimeZone();

        Calendar timeZoneDate = Calendar.getInstance();
        timeZoneDate.setTimeInMillis(dateLong);

        if (_timeZone > 0) {
            timeZoneDate.add(Calendar.HOUR, -_timeZone);
        } else if (_timeZone < 0) {
            timeZoneDate.add(Calendar.HOUR, (_timeZone * -1));
        }

        return timeZoneDate;
    }
}
