package com.app.libs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server timestamps (epoch milliseconds) in the device's time zone.
 */
public class TimeZoneUtil {

    /**
     * "yyyy-MM-dd HH:mm"; "" for null.
     */
    public static String getFormatDateTime(Long time) {
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
