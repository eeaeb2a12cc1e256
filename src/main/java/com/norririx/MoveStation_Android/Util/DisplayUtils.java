/*
 * Divides pixels by scaledDensity and rounds to nearest: 30px at 2.0 gives 15.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

public class DisplayUtils {
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
