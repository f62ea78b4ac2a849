/*
 * Formats and parses date strings with SimpleDateFormat in the default locale, using yyyy-MM-dd
 * HH:mm:ss when no pattern is given.
 */
package com.briviria.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Purpose:时间 工具类</p>
 */
public class TimeUtil {



	private TimeUtil(){
	}


	/**
	 * 时间戳转日期
	 * @param timestamp 时间戳
	 * @param format 格式:yyyy-MM-dd HH:mm:ss(默认)
	 */
	public static String formatTimestamp(long timestamp, String format) {
		format = (format == null || format.isEmpty()) ? "yyyy-MM-dd HH:mm:ss" : format;
		// timestamp is read as milliseconds since the epoch.
		return new SimpleDateFormat(format, Locale.getDefault()).format(timestamp);
	}


	/**
	 * 日期转时间戳
	 * @param time 日期
	 * @param format 格式:yyyy-MM-dd HH:mm:ss(默认)
	 */
	public static long formatDate(String time, String format) {
		try {
			format = (format == null || format.isEmpty()) ? "yyyy-MM-dd HH:mm:ss" : format;
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			// The result is in seconds, not milliseconds, so formatTimestamp needs it multiplied
			// by 1000; a parse failure or null time returns -1.
			return sdf.parse(time).getTime() / 1000;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 去掉年 和 秒
	 */
	public static String deleteYearAndSeconds(String time) {
		//去掉年 和 秒
		return time.replaceFirst("^[0-9]{2,4}-", "").replaceFirst(":[0-9]{2}$", "");
	}

	/**
	 * 获取当前日期和时间
	 */
	public static String getCurrentDataAndTime() {
		// A new formatter per call means no SimpleDateFormat is shared, since that class is not
		// thread-safe.
		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}

	/**
	 * 获取当前日期
	 */
	public static String getCurrentDate() {
		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(new Date());
	}
}
