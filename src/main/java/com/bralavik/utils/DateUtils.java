/*
 * Formats a seconds timestamp string as date-time text in the device time zone.
 */
package com.bralavik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {
    /** 秒时间戳 -> "yyyy-MM-dd HH:mm:ss"; 不是数字时原样返回 */
    public static String timedates(String time) {
        try {
            // Multiplies by 1000 because Date takes milliseconds; for example "60" becomes one
            // minute past the epoch.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
