/*
 * Shows a package offer dialog with two buttons. The buy button posts message 22 with the payload
 * "0025" to GameActivity.handler and closes the dialog; the close button only closes it.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.CommonUtil;

public class LoginPackageDialog {
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.login_package_dialog, null);
		View.OnClickListener onClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two checks are independent, but since the ids differ at most one of them
				// matches. A click from any other view does nothing.
				if (v.getId() == R.id.login_package_buy) {
					CommonUtil.sendMessage(GameActivity.handler, 22, "0025");
					dialog.dismiss();
				}
				if (v.getId() == R.id.login_package_btn_close) {
					dialog.dismiss();
				}
			}
		};
		Button btn = (Button) view.findViewById(R.id.login_package_buy);
		btn.setOnClickListener(onClickHandler);
		Button btnClose = (Button) view.findViewById(R.id.login_package_btn_close);
		btnClose.setOnClickListener(onClickHandler);
		// Touching outside does not close this dialog, so the user must press one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
