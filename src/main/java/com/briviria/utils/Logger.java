/*
 * Wraps android.util.Log at five levels; each passes the message through String.valueOf, so any
 * object logs as its string form and null logs as "null".
 */
package com.briviria.utils;

import android.util.Log;

/**
 * <p>Purpose:拦截日志工具</p>
 */
public class Logger {

	public static void v(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
