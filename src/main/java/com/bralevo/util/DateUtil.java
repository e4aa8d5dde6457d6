/*
 * Formats a millisecond epoch time as month, day, hour and minute text in the device's default
 * time zone, building a new formatter on each call.
 */
package com.bralevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {
    /** 毫秒时间 -> "MM-dd HH:mm" */
    public static String getTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
