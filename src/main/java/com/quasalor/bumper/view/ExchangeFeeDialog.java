/*
 * Shows a dialog with three fixed charge buttons (20, 50 and 100). Picking one writes that amount
 * and a public flag of 1 into the shared DataCenter.excharge record, posts EXCHANGE_INPUT to
 * GameActivity.handler and closes the dialog. Touching outside the dialog closes it without
 * changing anything.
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
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;

public class ExchangeFeeDialog {
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_exchange_fee, null);
        // One listener serves all three buttons and branches on the clicked view's id. Any other
        // id returns at once, so nothing is written, no message is sent and the dialog stays open.
        View.OnClickListener onClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.exchange_fee_btn_exchange_20) {
					DataCenter.excharge.dwCharge = 20;
				} else if (v.getId() == R.id.exchange_fee_btn_exchange_50) {
					DataCenter.excharge.dwCharge = 50;
				} else if (v.getId() == R.id.exchange_fee_btn_exchange_100) {
					DataCenter.excharge.dwCharge = 100;
				} else {
					return;
				}
				// The message carries a null payload, so whatever handles EXCHANGE_INPUT has to
				// read the chosen amount from DataCenter.excharge instead.
				DataCenter.excharge.cbPublic = 1;
				CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.EXCHANGE_INPUT, null);
				dialog.dismiss();
			}
		};
		Button btnExchange20 = (Button) view.findViewById(R.id.exchange_fee_btn_exchange_20);
		btnExchange20.setOnClickListener(onClickHandler);
		Button btnExchange50 = (Button) view.findViewById(R.id.exchange_fee_btn_exchange_50);
		btnExchange50.setOnClickListener(onClickHandler);
		Button btnExchange100 = (Button) view.findViewById(R.id.exchange_fee_btn_exchange_100);
		btnExchange100.setOnClickListener(onClickHandler);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
