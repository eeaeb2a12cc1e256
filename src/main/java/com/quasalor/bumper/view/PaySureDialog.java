/*
 * Shows a confirmation dialog for one pay code. The code is looked up in a fixed table to get a
 * coin amount and a price, and both are put into two text views. Tapping the buy button posts
 * message 22 with the code to GameActivity.handler and closes the dialog. The code is kept in the
 * static sPayCode and the click handler reads it at tap time, so calling show() again before an
 * earlier dialog's buy is tapped makes that earlier dialog send the newer code.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.CommonUtil;

public class PaySureDialog {
	
	/**
	 * Shared by every dialog this class opens; the most recent show() call decides its value.
	 */
	public static String sPayCode;
	
	public static void show(Context context, String payCode) {
		PaySureDialog.sPayCode = payCode;
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pay_sure, null);
		TextView txt_1 = (TextView) view.findViewById(R.id.buy_gold_tx);
		TextView txt_2 = (TextView) view.findViewById(R.id.pay_money_tx);
		
		String tempStr1, tempStr2;
		// compareTo(...) == 0 is exact string equality here, and a null payCode throws at this
		// first test. For example, "0026" shows 30,000 and 5. Some codes repeat the same pair,
		// such as "0006" and "0021".
		if (payCode.compareTo("0001") == 0) {		// 一万游戏币，2元
			tempStr1 = "10,000";
			tempStr2 = "2";
		} else if (payCode.compareTo("0002") == 0) {// 两万五游戏币，5元
			tempStr1 = "25,000";
			tempStr2 = "5";
		} else if (payCode.compareTo("0003") == 0) {// 五万游戏币，10元
			tempStr1 = "50,000";
			tempStr2 = "10";
		} else if (payCode.compareTo("0008") == 0) { // 两万四游戏币，3元
			tempStr1 = "24,000";
			tempStr2 = "3";
		} else if (payCode.compareTo("0005") == 0) { // 4W游戏币，5元
			tempStr1 = "40,000";
			tempStr2 = "5";
		} else if (payCode.compareTo("0006") == 0) {// 8W游戏币，10元
			tempStr1 = "80,000";
			tempStr2 = "10";
		} else if (payCode.compareTo("0009") == 0) {// 40W游戏币，50元
			tempStr1 = "400,000";
			tempStr2 = "50";
		} else if (payCode.compareTo("0010") == 0) {// 80W游戏币，100元
			tempStr1 = "800,000";
			tempStr2 = "100";
		} else if (payCode.compareTo("0011") == 0) {// 400W游戏币，500元
			tempStr1 = "4,000,000";
			tempStr2 = "500";
		} else if (payCode.compareTo("0012") == 0) {// 800W游戏币，1000元
			tempStr1 = "8,000,000";
			tempStr2 = "1000";
		} else if (payCode.compareTo("0013") == 0) {// 4000W游戏币，5000元
			tempStr1 = "40,000,000";
			tempStr2 = "5000";
		} else if (payCode.compareTo("0014") == 0) {// 8000W游戏币，10000元
			tempStr1 = "80,000,000";
			tempStr2 = "10000";
		} else if (payCode.compareTo("0021") == 0) {// 8W游戏币，10元
			tempStr1 = "80,000";
			tempStr2 = "10";
		} else if (payCode.compareTo("0022") == 0) {// 40W游戏币，50元
			tempStr1 = "400,000";
			tempStr2 = "50";
		} else if (payCode.compareTo("0023") == 0) {// 80W游戏币，100元
			tempStr1 = "800,000";
			tempStr2 = "100";
		} else if (payCode.compareTo("0024") == 0) {// 800W游戏币，1000元
			tempStr1 = "8,000,000";
			tempStr2 = "1000";
		} else if (payCode.compareTo("0025") == 0) {// 1.5W游戏币，2元
			tempStr1 = "15,000";
			tempStr2 = "2";
		} else if (payCode.compareTo("0026") == 0) {// 3W游戏币，5元
			tempStr1 = "30,000";
			tempStr2 = "5";
		} else {
			tempStr1 = "NULL";
			tempStr2 = "NULL";
		}
		txt_1.setText(tempStr1);
		txt_2.setText(tempStr2);
		
		View.OnClickListener onClickHandler = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pay_sure_buy:
					// Posts sPayCode rather than the payCode parameter, so the value is whatever
					// the last show() stored.
					CommonUtil.sendMessage(GameActivity.handler, 22, sPayCode);
					dialog.dismiss();
					break;
				}
			}
		};
		
		final Button btn = (Button) view.findViewById(R.id.pay_sure_buy);
		btn.setOnClickListener(onClickHandler);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content view is set after show(), so the dialog is already on screen when the
		// inflated layout replaces its content.
		dialog.getWindow().setContentView(view);
	}
}
