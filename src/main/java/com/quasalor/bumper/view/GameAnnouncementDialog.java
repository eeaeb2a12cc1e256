/*
 * Shows a read-only announcement dialog in the dialog_menu_children layout with a fixed title. Its
 * text is the content of the GpSystemNotice stored in DataCenter under the "GP-3-101" key.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.struct.common.GpSystemNotice;
import com.quasalor.bumper.util.DataCenter;

/**
 * 游戏公告弹窗
 * 
 */
public class GameAnnouncementDialog {
	public static void show(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_menu_children, null);
		TextView title = (TextView) view.findViewById(R.id.menu_title);
		title.setText("游戏公告");
		TextView logTxt = (TextView) view.findViewById(R.id.logs_txt);
		GpSystemNotice systemNotice = (GpSystemNotice) DataCenter.getDataByKey("GP-3-101");
		// If nothing is stored under the key, the text view keeps whatever the layout defines. Any
		// object stored there must be a GpSystemNotice, or the cast fails.
		if (systemNotice != null) {
			logTxt.setText(systemNotice.getSzContent());
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
