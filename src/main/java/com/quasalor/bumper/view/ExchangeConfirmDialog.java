/*
 * Shows the pending phone-credit exchange held in DataCenter.excharge (amount, coins needed, phone
 * number, public or hidden flag) and asks the player to confirm. Confirming posts EXCHANGE_SEND to
 * GameActivity.handler, then a MY_TRLAMP message announcing the exchange with the phone number
 * masked. The 20 yuan amount is limited to one confirmation per calendar day, tracked through a
 * date string in the "exchange_log" preferences.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExchangeConfirmDialog {

	// dialog_exchange_confirm
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		final LinearLayout confirmLayout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.dialog_exchange_confirm, null);
		TextView text = (TextView) confirmLayout.findViewById(R.id.hua_fei_jin_e);
		text.setText(DataCenter.excharge.dwCharge +"元");

		// 金币
		TextView textGold = (TextView) confirmLayout.findViewById(R.id.exchange_comfirm_gold);
		TextView textType = (TextView) confirmLayout.findViewById(R.id.chg_type);
		// cbPublic equal to 1 is labelled public. Any other value is labelled hidden.
		if (DataCenter.excharge.cbPublic == 1) {
			textType.setText("公开手机号");
		} else {
			textType.setText("隐藏手机号");
		}
		textGold.setText(CommonUtil.getTransitionString(DataCenter.excharge.getNeedGold()+""));

		// 话费号码
		TextView numberTxt = (TextView) confirmLayout.findViewById(R.id.exch_confirm_number);
		numberTxt.setText(DataCenter.excharge.szPhoneNum);

		View.OnClickListener onClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.sure) {
					// Only a dwCharge of exactly 20 is rate-limited. Other amounts are sent
					// without a date check.
					if (DataCenter.excharge.dwCharge == 20) {
						SharedPreferences exchange_log = context.getSharedPreferences("exchange_log",Context.MODE_PRIVATE);
						// The fallback "0000-00-00" never equals a formatted current date, so a
						// first-ever 20 yuan exchange is always allowed.
						String subUserName = exchange_log.getString("exchange_20_time", "0000-00-00");
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						String now_time_date = format.format(Calendar.getInstance().getTime());
						// Compares day strings, such as a stored "2000-01-01" against today's
						// "2000-01-02", so a different day allows another exchange.
						boolean isNowPayInfo = subUserName.equals(now_time_date)?false:true;
						if (isNowPayInfo) {
							CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.EXCHANGE_SEND, null);
							// The date is stored as soon as the request is posted, so a second
							// confirm on the same day takes the toast path.
							exchange_log.edit().putString("exchange_20_time", now_time_date).commit();
						} else {
							CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "20元一天只能冲一次！");
							dialog.dismiss();
							// A refused repeat returns before the broadcast, so no announcement is
							// sent.
							return;
						}
					} else {
						CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.EXCHANGE_SEND, null);
					}
					// Masks the middle digits: "12345678901" becomes "123****8901". A number
					// shorter than 11 characters makes substring throw here.
					String fristNumber = DataCenter.excharge.szPhoneNum.substring(0, 3);
					String lastNumber = DataCenter.excharge.szPhoneNum.substring(7, 11);
					CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.MY_TRLAMP,
							"手机号码为"+ fristNumber+"****"+lastNumber+"的玩家兑换了"+DataCenter.excharge.dwCharge+"元话费");
					dialog.dismiss();
				} else if (v.getId() == R.id.exch_confirm_cancel) {
					dialog.dismiss();
				}
			}
		};

		Button btnSure = (Button) confirmLayout.findViewById(R.id.sure);
		btnSure.setOnClickListener(onClickHandler);

		Button btnCancel = (Button) confirmLayout.findViewById(R.id.exch_confirm_cancel);
		btnCancel.setOnClickListener(onClickHandler);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The layout is installed after show(), replacing the dialog's content.
		dialog.getWindow().setContentView(confirmLayout);
	}
}
