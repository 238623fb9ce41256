/*
 * Converts between Date and the text forms the app uses, and from Unix seconds. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads, and every pattern uses the
 * device's default time zone.
 */
package com.welvonix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** "yyyy-MM-dd HH:mm:ss", the server's date-time form. */
	public static Date convertStringToDate(String str) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
	}

	public static String getAllFormalDateStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getYearMonthDayStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getMonthDayStr(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	public static String getHourMinuteStr(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/** A Unix timestamp in seconds, e.g. "1500000000". */
	public static Date timeTranTimestamp(String seconds) {
		// Multiplying by 1000L in long arithmetic gives milliseconds, so 1500000000 becomes
		// 1500000000000; non-numeric text throws NumberFormatException.
		return new Date(Long.parseLong(seconds) * 1000L);
	}

	/** Text in the given pattern; null when it does not match. */
	public static Date timeTranTimestamp(String pattern, String str) {
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
