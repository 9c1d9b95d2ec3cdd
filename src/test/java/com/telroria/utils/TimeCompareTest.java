/*
 * Checks that TimeCompare.compareHourTime gives whole hours between two times or since one time,
 * and zero for text it cannot read.
 */
package com.telroria.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimeCompareTest {

	@Test
	public void wholeHoursBetweenTimesOrSinceOne() {
		// 10:00 to 15:59 the next day is 29 h 59 min, which must truncate to 29.
		assertEquals(29, TimeCompare.compareHourTime("2026-12-16 10:00", "2026-12-17 15:59"));
		// The extra minute keeps the gap clear of exactly three hours, since the format keeps only
		// whole minutes.
		String threeHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L - 60000));
		assertEquals(3, TimeCompare.compareHourTime(threeHoursAgo));
	}

	@Test
	public void unreadableTimeGivesZero() {
		assertEquals(0, TimeCompare.compareHourTime("昨天", "2026-12-17 15:59"));
		assertEquals(0, TimeCompare.compareHourTime("2026/12/17"));
	}
}
