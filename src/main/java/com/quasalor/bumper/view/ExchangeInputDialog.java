/*
 * Second step of an exchange. It shows the amount already stored in DataCenter.excharge.dwCharge
 * and the gold that amount needs, then reads a phone number. On confirm it checks the player's
 * money and the number's length, stores the number and posts EXCHANGE_CONFIRM. Each failed check
 * sends a toast through GameActivity.handler and leaves the dialog open.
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
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;

public class ExchangeInputDialog {
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_exchange_input, null);
		final TextView textPhone = (TextView) view.findViewById(R.id.shou_ji_hao_ma);
		TextView textRmb = (TextView) view.findViewById(R.id.chg_rmb);
		// The amount is shown with the yuan character appended, so 50 is displayed as "50元".
		textRmb.setText(DataCenter.excharge.dwCharge + "元");
		TextView textGold = (TextView) view.findViewById(R.id.exch_input_gold);
		// The needed gold is turned into a string and passed through
		// CommonUtil.getTransitionString before it is displayed.
		textGold.setText(CommonUtil.getTransitionString(DataCenter.excharge.getNeedGold() + ""));
		View.OnClickListener onClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.sure) {
					String phoneNum = textPhone.getText().toString().trim();
					// The gold check runs first, so a player who is short on gold sees only that
					// message, even if the phone number is also wrong. Having exactly the needed
					// amount passes the check.
					if(DataCenter.excharge.getNeedGold() > GameActivity.currentPlayer.getMoney()) {
						CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "您的金币不够");
					} else {
						// Only the trimmed length is checked, so any 11-character input is
						// accepted. The number is stored before EXCHANGE_CONFIRM is posted with a
						// null payload, which means the handler reads it back from
						// DataCenter.excharge.
						if(phoneNum.length() == 11) {
							DataCenter.excharge.szPhoneNum = phoneNum;
							CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.EXCHANGE_CONFIRM, null);
							dialog.dismiss();
						} else {
							CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "手机号码不正确");
						}
					}
				} else if (v.getId() == R.id.exch_input_cancel) {
					// Cancel only closes the dialog; the amount and public flag set in the earlier
					// step are left as they are.
					dialog.dismiss();
				}
			}
		};
		Button btnSure = (Button) view.findViewById(R.id.sure);
		btnSure.setOnClickListener(onClickHandler);
		Button btnCancel = (Button) view.findViewById(R.id.exch_input_cancel);
		btnCancel.setOnClickListener(onClickHandler);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
