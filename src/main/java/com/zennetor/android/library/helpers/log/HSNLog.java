/*
 * Static log over android.util.Log. init reads the debuggable flag from the application once;
 * debug messages go out only when that flag is set, and errors always go out.
 */
package com.zennetor.android.library.helpers.log;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zennetor.android.library.helpers.base.HSNBase;

/**
 * The app's log. Errors are always written; debug messages only in a debuggable build.
 */
public class HSNLog {

	/**
	 * False until init runs, so debug messages logged before it are dropped.
	 */
	private static boolean _isDebugLog = false;

	public static void init() {
		_isDebugLog = (HSNBase.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void logDebugMessage2(String tag, String message) {
		if (_isDebugLog) {
			// String.valueOf turns a null message into the text "null", so a null never reaches
			// Log.
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void logErrorMessage2(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logErrorMessage2(String tag, Throwable error) {
		// The exception's text is used as the message, and passing the exception as well adds its
		// stack trace.
		Log.e(tag, String.valueOf(error), error);
	}

	public static void logErrorMessage2(String tag, String message, Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}

	/**
	 * With showTrace false only the exception's text is written, without its stack trace.
	 */
	public static void logErrorMessage2(String tag, Throwable error, boolean showTrace) {
		if (showTrace) {
			logErrorMessage2(tag, error);
		} else {
			Log.e(tag, String.valueOf(error));
		}
	}
}
