package com.selvobex.videoextraction.Utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps and spans of the recorder.
 */
public class TimeMethod {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public long mDiffSecond;
    public long mNowTime;
    public long mSpanHour;
    public long mSpanMinute;
    public long mSpanSecond;

    /**
     * A file-name stamp down to the millisecond, e.g. "20240101120000123".
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    public static String getTimeStrFromMillis(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * Whole seconds from the time given by getTimeStrFromMillis until now, and now itself.
     */
    public static TimeMethod timeSpanToNow(String time) {
        TimeMethod timeMethod = new TimeMethod();
        timeMethod.mNowTime = System.currentTimeMillis();
        try {
            timeMethod.mDiffSecond = (timeMethod.mNowTime - new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMethod;
    }

    /**
     * Splits a number of seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5.
     */
    public static TimeMethod timeSpanSecond(long second) {
        TimeMethod timeMethod = new TimeMethod();
        timeMethod.mSpanHour = second / 3600;
        timeMethod.mSpanMinute = second % 3600 / 60;
        timeMethod.mSpanSecond = second % 60;
        return timeMethod;
    }
}
