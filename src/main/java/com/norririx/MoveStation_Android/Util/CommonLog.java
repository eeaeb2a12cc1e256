package com.norririx.MoveStation_Android.Util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log holding one tag; d and debug log at debug level, e at error
 * level, and any object, null included, is stringified.
 */
public class CommonLog {
	private String tag = "CommonLog";

	public CommonLog() {
	}

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void d(Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void debug(Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void e(Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
