package com.norririx.MoveStation_Android.Util;

/**
 * Creates a new CommonLog bound to the given tag on each call.
 */
public class LogFactory {
	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
