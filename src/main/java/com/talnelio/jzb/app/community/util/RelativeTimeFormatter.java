package com.talnelio.jzb.app.community.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a time stamp into "刚刚", "5分钟前", "3小时前", "2天前", or its date when older.
 */
public class RelativeTimeFormatter {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * An empty time gives "", a time that does not fit the pattern is returned as it is.
	 */
	public static String relativeTime(String time, String pattern) {
		if (time == null || time.isEmpty())
			return "";
		Date date;
		try {
			// Parsed with the default time zone of the device, which the current time is compared
			// against.
			date = new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			return time;
		}
		// A time in the future gives a negative span, which falls under "刚刚".
		long passed = System.currentTimeMillis() - date.getTime();
		if (passed < MINUTE)
			return "刚刚";
		// Counts are truncated: 119 seconds give 1分钟前.
		if (passed < HOUR)
			return passed / MINUTE + "分钟前";
		// 36 hours give 1天前, not 2.
		if (passed < DAY)
			return passed / HOUR + "小时前";
		if (passed < 7 * DAY)
			return passed / DAY + "天前";
		// From seven full days on, only the date is shown.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
