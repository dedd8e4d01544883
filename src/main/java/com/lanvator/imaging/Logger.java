package com.lanvator.imaging;

import android.util.Log;

/**
 * Writes the app's diagnostic messages to the log.
 */
public class Logger {

	private static final String TAG = "Lanvator";

	public static void logVerbose(String msg) {
		Log.v(TAG, msg == null ? "null" : msg);
	}
}
