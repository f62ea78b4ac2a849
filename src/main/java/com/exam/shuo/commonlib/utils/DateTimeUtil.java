/*
 * Static date helpers built on the current time and a fresh SimpleDateFormat per call in the
 * default locale, so no formatter is shared between threads. A parse failure is logged and
 * replaced by a fallback value.
 */
package com.exam.shuo.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    /**
     * 当前时间戳（毫秒）
     */
    public static long getTimesTamp() {
        return System.currentTimeMillis();
    }

    /**
     * 当前日期时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDataAndTime() {
        return getDataTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按格式返回当前时间，例如 "yyyy年MM月" 得到 "2019年05月"
     */
    public static String getDataTime(String format) {
        // Uses the device's time zone and locale, so the same pattern can give different text on
        // other devices.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 转换月份的格式，例如 ("2019-05", "yyyy-MM", "yyyy年MM月") 得到 "2019年05月"；
     * 无法解析时原样返回
     */
    public static String changeMonthFormat(String month, String fromFormat, String toFormat) {
        try {
            Date date = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(month);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return month;
        }
    }

    /**
     * 两个时间（日历选出的 yyyy年MM月d日 HH:mm）相差的天、小时、分钟，例如 "2019年05月1日 08:00" 到
     * "2019年05月2日 11:20" 得到 {1, 3, 20}；无法解析时都为0
     */
    public static long[] getDateDifferent(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月d日 HH:mm", Locale.getDefault());
        try {
            // The difference is counted in whole minutes, truncated, and an end before the start
            // gives negative parts.
            long minutes = (format.parse(endTime).getTime() - format.parse(startTime).getTime()) / (60 * 1000);
            // For example, 1520 minutes gives 1520 / 1440 = 1 day, 80 / 60 = 1 hour and 1520 % 60
            // = 20 minutes.
            return new long[]{minutes / (24 * 60), minutes % (24 * 60) / 60, minutes % 60};
        } catch (ParseException e) {
            e.printStackTrace();
            return new long[]{0, 0, 0};
        }
    }

    /**
     * 毫秒数显示为 分:秒，例如 65000 得到 "01:05"
     */
    public static String formatJustTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59; for example, 3725000 ms gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
