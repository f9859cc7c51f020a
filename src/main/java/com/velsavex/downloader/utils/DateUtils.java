/*
 * Formats dates as text and shifts them by whole days, in the device's time zone.
 */
package com.velsavex.downloader.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getStringDate(String format) {
        return getStringDate(format, new Date());
    }

    public static String getStringDate(String format, Date date) {
        // Locale.US keeps digits and names the same on every device.
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static Date plusDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls over month ends: January 29 plus 28 days gives February 26.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
