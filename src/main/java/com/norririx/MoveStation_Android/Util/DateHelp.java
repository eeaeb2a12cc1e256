/*
 * Formats dates with a new SimpleDateFormat on each call, using the default zone, and counts whole
 * days from now to a time given as yyyy-MM-dd HH:mm:ss.
 */
package com.norririx.MoveStation_Android.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelp {
	public static String getCurrentTime() {
		return formatDate3(new Date());
	}

	public static String formatDate3(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String formatDate33(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/** 给定时间距今天的天数，过去为负 */
	public static int daysAgoToday(String time) {
		try {
			long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			// Division truncates toward zero: 36 hours ahead gives 1 and 36 hours ago gives -1;
			// unparseable text gives 0.
			return (int) ((then - System.currentTimeMillis()) / (24L * 3600 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}
}
