/*
 * Shows the non-cancelable message dialog and returns it; dismissDialog does nothing for null or
 * for a dialog that is already hidden.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

public class DialogUtil {
	public static CustomDialog showProgressDialog(Context context, String message) {
		CustomDialog dialog = new CustomDialog(context, message);
		dialog.show();
		return dialog;
	}

	public static void dismissDialog(CustomDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
