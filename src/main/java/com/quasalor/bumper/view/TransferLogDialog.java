/*
 * Opens a dialog that can be closed by tapping outside it and that lists each entry of
 * FileSettingUtil.transferLogs, one per line.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.FileSettingUtil;

public class TransferLogDialog {
	public static void show(Context context) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_transfer_log, null);
		TextView txt = (TextView)view.findViewById(R.id.transfer_logs_txt);
		String logs = "";
		// The shared list is read once, when the dialog opens, so entries added later only appear
		// when it is opened again. An empty list shows empty text. Each entry ends with CRLF.
		for (int i = 0; i < FileSettingUtil.transferLogs.size(); i ++) {
			logs += FileSettingUtil.transferLogs.get(i);
			logs += "\r\n";
		}
		txt.setText(logs);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);
	}
}
