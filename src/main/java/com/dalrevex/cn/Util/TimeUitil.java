package com.dalrevex.cn.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the bill filter: "yyyy-MM-dd HH:mm:ss" text, and its epoch seconds for the requests.
 */
public class TimeUitil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getNowTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** The time the given number of days before now. */
    public static String getOderTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls over month and year ends, e.g. 3 days before March 2 gives February 27
        // (February 28 in a leap year). A negative days moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
    }

    /** Epoch seconds of a date such as "2024-3-5 00:00:00"; 0 if it cannot be read. */
    public static long dateToLong(String date) {
        try {
            // The text is read in the device's default time zone, and the division drops
            // milliseconds. Unreadable text gives 0, not an exception.
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
