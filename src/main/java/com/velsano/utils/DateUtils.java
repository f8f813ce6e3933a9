/*
 * Converts yyyyMMdd date strings to epoch milliseconds at local midnight, formats milliseconds for
 * display, and reports the device's time-zone offset. All parsing and formatting use the default
 * time zone and locale.
 */
package com.velsano.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Unparseable input is logged and yields 0, so callers cannot tell failure apart from the
	 * epoch.
	 */
	public static long parseDateToMillis(String date) {
		long time = 0;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date today = dateFormat.parse(date);

			time = today.getTime();
		} catch (ParseException e) {
			FkLog.debug("e: " + e.getLocalizedMessage());
		}
		return time;
	}

	/**
	 * Formatting and then reparsing drops the time of day, giving today's local midnight.
	 */
	public static long getTodayMillis() {
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		return parseDateToMillis(dateFormat.format(today));
	}

	public static long calendarDateToMillis(String dateString) {
		long result = 0;
		// Empty or null input yields 0, matching the parse-failure result above.
		if (TextUtils.isEmpty(dateString)) {
			return result;
		}

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, the string holds yyyyMMdd
		calendar.set(
				Integer.parseInt(dateString.substring(0, 4)),
				Integer.parseInt(dateString.substring(4, 6)) - 1,
				Integer.parseInt(dateString.substring(6)),
				0, 0, 0);

		result = calendar.getTimeInMillis();
		return result;
	}

	public static String formatMillis(long time) {
		SimpleDateFormat sdFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdFmt.format(new Date(time));
	}

	/**
	 * The "Z" pattern yields an RFC 822 offset such as +0100 for the current default zone.
	 */
	public static String getTimeZoneOffset() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat localFormat = new SimpleDateFormat("Z");
		return localFormat.format(date);
	}
}
