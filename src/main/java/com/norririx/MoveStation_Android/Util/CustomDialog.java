/*
 * Builds one of two title-less dialogs, chosen by the constructor. The eight-argument form
 * inflates the integral-convert layout, fills in the remaining points, the hint and the starting
 * amount, and wires the caller's four listeners to close, confirm, plus and minus. Its three
 * public views stay reachable so those listeners can read and update them. The message form builds
 * a spinner and text in code and cannot be cancelled by back or an outside tap.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

/**
 * 两种对话框：积分兑换(剩余积分、兑换说明、兑换数量与 +/-、确定、取消)，
 * 以及只显示一行文字的等待框(DialogUtil.showProgressDialog)。
 */
public class CustomDialog extends Dialog {
	public TextView leftIntegral;
	public EditText editConvertIntegral;
	public Button trueBtn;

	public CustomDialog(Context context, String leftIntegralStr, String editFlagStr,
			String editConvertIntegralStr, View.OnClickListener cancel, View.OnClickListener ok,
			View.OnClickListener add, View.OnClickListener reduce) {
		super(context);
		// requestWindowFeature has to come before setContentView, or the dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_convert_surf_dialog);
		leftIntegral = (TextView) findViewById(R.id.left_integral);
		editConvertIntegral = (EditText) findViewById(R.id.convert_time_edit);
		trueBtn = (Button) findViewById(R.id.yes);
		leftIntegral.setText(leftIntegralStr);
		((TextView) findViewById(R.id.edit_flag)).setText(editFlagStr);
		editConvertIntegral.setText(editConvertIntegralStr);
		findViewById(R.id.close).setOnClickListener(cancel);
		trueBtn.setOnClickListener(ok);
		findViewById(R.id.add_btn).setOnClickListener(add);
		findViewById(R.id.reduce_btn).setOnClickListener(reduce);
	}

	public CustomDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCancelable(false);
	}
}
