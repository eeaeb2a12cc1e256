/*
 * Shows a dialog titled with the banker privileges, whose text is a fixed rule description
 * followed by every entry of FileSettingUtil.transferLogs, one per line, in list order. Touching
 * outside closes it.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.FileSettingUtil;

public class BankerPrivDialog {

	public static void show(Context context) {
		Dialog menuDialog = new Dialog(context, R.style.Dialog);
		LinearLayout logsLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_menu_children, null);
		
		//设置标题
		TextView menuTitle = (TextView) logsLayout.findViewById(R.id.menu_title);
		menuTitle.setText("庄家特权");
		
		//设置内容
		TextView txtContent = (TextView) logsLayout.findViewById(R.id.logs_txt);
		String text = " 上庄条件：5000万金币 " + "\r\n\n"
					 +" 上庄轮数：5轮 " + "\r\n\n"
					 +"庄家输赢："
					 + " 当 玩 家 申请成为庄家之后，需要负责整 个 游 戏 的 输 赢 结算，赔付中奖区域的中奖金额，"
					 + "并且回收其他7个未中奖区域的下注押金。"+"\r\n"
					 +"\n" +"庄家奖励："+"只要玩家成功坐庄，则直接返还100元手机话费，联系客服领取。";
		// Each log entry gets a trailing CRLF. An empty list leaves only the fixed rules.
		for (int i = 0; i < FileSettingUtil.transferLogs.size(); i++) {
			text = text + FileSettingUtil.transferLogs.get(i);
			text = text + "\r\n";
		}
		txtContent.setText(text);
	
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();

		// The inflated layout is installed on the window only after show(), replacing whatever
		// content the dialog had.
		menuDialog.getWindow().setContentView(logsLayout);
	}

}
