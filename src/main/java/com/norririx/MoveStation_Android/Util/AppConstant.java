/*
 * Holds app-wide network settings; NetworkConstant.savePath is built once from the external
 * storage root when that nested class is initialized.
 */
package com.norririx.MoveStation_Android.Util;

import android.os.Environment;

public class AppConstant {
	public static class NetworkConstant {
		/** 下载的 apk 存放目录，以分隔符结尾 */
		public static String savePath = Environment.getExternalStorageDirectory()
				.getPath() + "/MoveStation/download/";
	}
}
