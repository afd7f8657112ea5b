package com.stx.chinasight.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text (default locale, the current time) and durations as mm:ss.
 */
public class DateUtils {

    // Now as yyyy-MM-dd HH:mm:ss.
    public static String getDefaultStringDateTime() {
        return getStringDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    // Today as yyyy-MM-dd.
    public static String getDefaultStringDate() {
        return getStringDate(new Date(), "yyyy-MM-dd");
    }

    public static String getStringDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    // A duration in seconds as mm:ss, or h:mm:ss from one hour on.
    public static String formatTimeToSecond(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
