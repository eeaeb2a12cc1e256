/*
 * Shows centred, short toasts through one shared Toast. It is created from the application context
 * on first use and reused afterwards by replacing its text, so a new message overwrites one still
 * on screen. A null context only logs an error and returns. The resource-id overload resolves the
 * string, then delegates.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast mToast;
	private static final String TAG = "ToastUtil";

	public static void showToast(Context context, CharSequence message) {
		if (context == null) {
			Log.e(TAG, "showToast().context = null");
			return;
		}
		if (mToast == null) {
			// The gravity is set only at creation; later calls change just the text.
			mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			Log.e(TAG, "showToast().context = null");
			return;
		}
		showToast(context, context.getResources().getString(resId));
	}
	
	public static void showSaveImageDialog(Context context){
	}
}
