/*
 * Checks RelativeTimeFormatter.relativeTime in three cases. Recent times read as phrases such as
 * 刚刚 or 5分钟前. An old time reads as its date. Null or empty text gives an empty string, and
 * unparseable text comes back unchanged.
 */
package com.talnelio.jzb.app.community.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class RelativeTimeFormatterTest {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Formats the moment millis before now with PATTERN, for relativeTime to parse back. Each case
	 * adds one second past its boundary so the clock moving between steps cannot push it below.
	 * For example, 5 minutes plus 1 s still reads 5分钟前.
	 */
	private static String ago(long millis) {
		return RelativeTimeFormatter.relativeTime(new SimpleDateFormat(PATTERN).format(new Date(System.currentTimeMillis() - millis)), PATTERN);
	}

	@Test
	public void timesReadAsTheirDistanceFromNow() {
		assertEquals("刚刚", ago(10 * 1000L));
		assertEquals("5分钟前", ago(5 * 60 * 1000L + 1000));
		assertEquals("3小时前", ago(3 * 3600 * 1000L + 1000));
		assertEquals("2天前", ago(2 * 86400 * 1000L + 1000));
		assertEquals("2015-06-12", RelativeTimeFormatter.relativeTime("2015-06-12 09:30", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void aMissingOrUnreadableTimeDoesNotThrow() {
		assertEquals("", RelativeTimeFormatter.relativeTime(null, PATTERN));
		assertEquals("", RelativeTimeFormatter.relativeTime("", PATTERN));
		assertEquals("昨天", RelativeTimeFormatter.relativeTime("昨天", PATTERN));
	}
}
