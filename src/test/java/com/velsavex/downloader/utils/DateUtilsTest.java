package com.velsavex.downloader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void plusDaysCrossesMonthAndYearEndsInTheReportPattern() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        assertEquals("2026-03-02 23:05:09",
                DateUtils.getStringDate(FORMAT, DateUtils.plusDays(format.parse("2026-02-02 23:05:09"), 28)));
        assertEquals("2027-01-13 00:00:00",
                DateUtils.getStringDate(FORMAT, DateUtils.plusDays(format.parse("2026-12-16 00:00:00"), 28)));
        assertTrue(Math.abs(format.parse(DateUtils.getStringDate(FORMAT)).getTime() - System.currentTimeMillis()) < 60000);
    }
}
