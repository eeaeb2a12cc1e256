/*
 * Shows the player's VIP status and coin balance, with an editable name stored in the
 * "player_info" SharedPreferences. Every edit writes the trimmed text back, so the name survives
 * without a save button. The name field and money label are kept in public static fields, set on
 * each show().
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.CommonUtil;

public class DialogPlayerInfo {

	public static EditText playerName;
	public static TextView playerMoneyTxt;
	
	public static void show(Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		final LinearLayout routeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_player_info, null);
		final TextView playerId = (TextView) routeLayout.findViewById(R.id.player_info_id);
		playerName = (EditText) routeLayout.findViewById(R.id.player_info_name);
		playerMoneyTxt = (TextView) routeLayout.findViewById(R.id.player_info_money);
		// Any myVipFlag above 0 is labelled VIP. Only the value 2 also hides the upgrade button
		// below.
		if (GameActivity.myVipFlag > 0) {
			playerId.setText("VIP玩家");
		} else {
			playerId.setText("普通玩家");
		}
		playerMoneyTxt.setText(GameActivity.currentPlayer.getMoney() + "");
	
		View.OnClickListener onClickHandler = new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.player_info_sure) {
					dialog.dismiss();
				} else if (v.getId() == R.id.play_info_be_vip) {
					// Posts message id 22 with the given string to the activity's handler. The
					// dialog stays open.
					CommonUtil.sendMessage(GameActivity.handler, 22,"0027");
				}
			}
		};
		
		Button btnSure = (Button) routeLayout.findViewById(R.id.player_info_sure);
		Button btnImpro = (Button) routeLayout.findViewById(R.id.play_info_be_vip);
		if (GameActivity.myVipFlag == 2) {
			btnImpro.setVisibility(View.INVISIBLE);
		}
		btnSure.setOnClickListener(onClickHandler);
		btnImpro.setOnClickListener(onClickHandler);
		
		final SharedPreferences preferences = context.getSharedPreferences("player_info", Context.MODE_PRIVATE);
		String name = preferences.getString("player_name", null);
		if (name != null) {
			playerName.setText(name);
			// Places the cursor after the restored name.
			playerName.setSelection(name.length());
		}
		playerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Stores on every keystroke, including an empty string once the field is cleared.
				preferences.edit().putString("player_name", playerName.getText().toString().trim()).commit();
			}
		});
	
		// Touching outside closes the dialog. Name changes are already stored.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		dialog.getWindow().setContentView(routeLayout);
	}

}
