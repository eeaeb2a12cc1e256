/*
 * Presents three amounts from dialog_pay_sms. A tap posts message 35 with the chosen pay code to
 * GameActivity.handler and dismisses the dialog, while a tap outside just cancels it.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.util.CommonUtil;

public class PayDialogSms {
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.dialog_pay_sms, null);
        OnClickListener onClickHandler = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pay_btn_pay_2, _5 and _10 map to "0001", "0002" and "0003". For example, tapping
                // pay_btn_pay_10 sends message 35 with "0003".
                String payCode = null;
                if (view.getId() == R.id.pay_btn_pay_2) {
                    payCode = "0001";
                } else if (view.getId() == R.id.pay_btn_pay_5) {
                    payCode = "0002";
                } else if (view.getId() == R.id.pay_btn_pay_10) {
                    payCode = "0003";
                } else {
                    // Other ids return here before sendMessage, which keeps the dialog open.
                    return;
                }

                // This dialog posts message 35 rather than the 22 used by the other amount
                // dialogs.
                CommonUtil.sendMessage(GameActivity.handler, 35, payCode);

                dialog.dismiss();
            }
        };

        // The order of this array only sets the order in which listeners are attached; which code
        // is sent depends solely on the id check above.
        int[] Rid = {R.id.pay_btn_pay_2, R.id.pay_btn_pay_5, R.id.pay_btn_pay_10};
        for (int i=0; i<Rid.length; i++) {
            Button btn = (Button)layout.findViewById(Rid[i]);
            btn.setOnClickListener(onClickHandler);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(layout);
    }
}
