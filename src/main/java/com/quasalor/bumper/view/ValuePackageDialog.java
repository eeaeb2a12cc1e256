/*
 * Opens an offer dialog with a buy button and a close button. Buy posts message 22 with the fixed
 * pay code "0026" to GameActivity.handler and closes the dialog. Close only dismisses it. Both
 * buttons share one listener, which tells them apart by view id.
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

public class ValuePackageDialog {
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        LinearLayout view = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.dialog_value_package, null);
        View.OnClickListener onClickHandler = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.value_package_buy) {
                    // "0026" is the code that PaySureDialog shows as 30,000 coins for 5. The
                    // request goes straight to the handler without that confirmation dialog.
                    CommonUtil.sendMessage(GameActivity.handler, 22, "0026");    //5块钱
                    dialog.dismiss();
                }
                // This is a separate if rather than an else-if, but since the two ids differ, at
                // most one of the branches runs per tap.
                if (v.getId() == R.id.value_package_btn_close) {
                    dialog.dismiss();
                }
            }
        };
        Button btn = (Button) view.findViewById(R.id.value_package_buy);
        btn.setOnClickListener(onClickHandler);

        Button btnClose = (Button) view.findViewById(R.id.value_package_btn_close);
        btnClose.setOnClickListener(onClickHandler);

        // A tap outside does not close the dialog. The buttons and the back key still do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
    }
}
