/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED.
 */
package com.norririx.MoveStation_Android.Util;

import android.os.Environment;

public class SDUtil {
	public static boolean hasSDCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
