/*
 * Opens a membership notice dialog whose background depends on GameActivity.myVipFlag. The sure
 * button posts message 22 with "0027" to GameActivity.handler and leaves the dialog open. The
 * close button dismisses it.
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

public class VipNoticeDialog {
	public static void show(Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vip_notice_dialog, null);
		// The flag is read once, when the dialog opens. Any value other than 1 or 2, including 0,
		// gets the normal background.
		if (GameActivity.myVipFlag != 1 && GameActivity.myVipFlag != 2) {
			view.setBackgroundResource(R.drawable.vip_notice_normal);
		} else {	//普通会员或钻石会员
			view.setBackgroundResource(R.drawable.vip_notic_no_normal);
		}
		
		View.OnClickListener onClickHandler = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.vip_notice_btn_close){
					dialog.dismiss();
				}
				else if(v.getId() == R.id.vip_notice_btn_sure){
					// Unlike the close button, this one does not dismiss the dialog, so it stays
					// up after the request is posted.
					CommonUtil.sendMessage(GameActivity.handler, 22, "0027"); 
				}
			}
		};
		
		Button btnSure = (Button)view.findViewById(R.id.vip_notice_btn_sure);
		btnSure.setOnClickListener(onClickHandler);
		Button btnCancel = (Button)view.findViewById(R.id.vip_notice_btn_close);
		btnCancel.setOnClickListener(onClickHandler);
		
		
		// No setCanceledOnTouchOutside call is made, so the dialog keeps the Dialog's default
		// cancel behaviour.
		dialog.show();
		dialog.getWindow().setContentView(view);
	}

}
