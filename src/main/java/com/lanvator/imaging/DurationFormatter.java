package com.lanvator.imaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a length in seconds with a time pattern such as "m:ss" or "HH:mm:ss".
 */
public class DurationFormatter {

	/**
	 * The seconds are read as a time of day in UTC, so "m:ss" drops whole hours (3725 gives
	 * "2:05") and "HH:mm:ss" gives "01:02:05".
	 */
	public static String formatDuration(String pattern, int seconds) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(seconds * 1000L));
	}
}
