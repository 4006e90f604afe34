/*
 * Formats a date as year-month-day and 24-hour time, with US-locale digits, in the device's time
 * zone.
 */
package com.pelletro.oi.Utils01;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * e.g. "2024-01-01 12:00:00".
     */
    public static String getCurrentTimeByDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
