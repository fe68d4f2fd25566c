/*
 * Logs a throwable at error level with its stack trace; a null message is logged as the text null.
 */
package com.sytadex.go.utils;

import android.util.Log;

public class LogUtils {
	public static void logError(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
