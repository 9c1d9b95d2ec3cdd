/*
 * Computes whole-hour differences between timestamps in a year-month-day hour:minute pattern,
 * either between two strings or from one string to now. Input that cannot be parsed yields zero.
 */
package com.telroria.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCompare{
    //时间间隔转换的小时时间
	private final static int hour=1000*60*60;//毫秒
	//两个时间相差的小时数
	public static int compareHourTime(final String oldTime, final String speedTime) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe to
		// share.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
        Date dt1,dt2;
        int diff = 0;
		try {
			dt1 = df.parse(speedTime);
			dt2 = df.parse(oldTime);
			// Computes speedTime minus oldTime, with division truncating toward zero: a gap of
			// 2h59m gives 2, and minus 90 minutes gives -1.
			diff = (int)((dt1.getTime()-dt2.getTime())/(hour));
		} catch (Exception e) {}
		return diff;
	}
	//距当前时间的小时数
	public static int compareHourTime(final String oldTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt2;
        int diff = 0;
		try {
			dt2 = df.parse(oldTime);
			// The result is negative when oldTime lies in the future, and parsing uses the default
			// time zone.
			diff = (int)((System.currentTimeMillis()-dt2.getTime())/(hour));
		} catch (Exception e) {}
		return diff;
	}
}
