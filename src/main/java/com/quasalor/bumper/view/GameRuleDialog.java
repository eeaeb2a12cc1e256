/*
 * Shows the game rules in the dialog_menu_children layout: a fixed rules text followed by each
 * entry of FileSettingUtil.transferLogs, each ending with a line break. The dialog has no buttons
 * and closes when the user touches outside it.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.FileSettingUtil;

/**
 * 游戏规则弹窗
 * 
 */
public class GameRuleDialog {
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_menu_children, null);
		TextView title = (TextView) view.findViewById(R.id.menu_title);
		title.setText("游戏规则");
		TextView logTxt = (TextView) view.findViewById(R.id.logs_txt);

		// The rules text is a literal in the code, so changing it means editing this string. Each
		// \r\n\n separator leaves a blank line between paragraphs.
		String logs = " 《奔驰宝马》游戏是网络比较流行的转盘游戏，游戏中有8个汽车标志，代表八个不同的下注区域,游戏玩家可以在游戏过程中任意选择自己喜欢的区域投放筹码，中奖后的金币还可以给手机充值话费。游戏玩法新颖，玩家可以在游戏中尽情体会无限乐趣。 \r\n\n 1.决定是要做庄还是选择押注；当有玩家点击申请上庄按钮后，如果已有玩家上庄，则会按照申请顺序排列至等待列表，需等其他玩家下庄后会自动成为庄家，其他选择押注的玩家将可以根据自己的判断进行下注。整个游戏共有8个下注区域分别为 ： 兰博基尼、保时捷、奔驰、宝马、凯迪拉克、别克 、大众、丰田分别代表了5种不同的赔率；游戏开始后黄灯会开始转动，几圈以后黄灯会停下，黄灯所停位置就代表此次游戏开奖结果，如果开奖结果玩家下注的区域，则玩家中奖，根据下注区域的倍率返还玩家奖金，庄家则需支付中奖奖金并且回收其他7个下注区的下注押金。 \r\n\n2.开奖时退出游戏，游戏正常计分! 押注时闲家退出游戏，将输掉押注筹码，庄家退出游戏，游戏提前结束，正常计分。掉线玩家正常计分！ ";
		// Entries are appended in list order as the list stands when the dialog opens. If the list
		// is empty, only the rules text is shown.
		for (int i = 0; i < FileSettingUtil.transferLogs.size(); i++) {
			logs += FileSettingUtil.transferLogs.get(i);
			logs += "\r\n";
		}
		logTxt.setText(logs);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
