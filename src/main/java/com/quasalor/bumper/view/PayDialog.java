/*
 * Shows four payment-method buttons and turns a tap into a message posted to GameActivity.handler,
 * then closes the dialog. One shared listener serves all four buttons and tells them apart by view
 * id. The dialog is shown first, and only then is the inflated layout set as its window content.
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

public class PayDialog {
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.dialog_pay, null);
        OnClickListener onClickHandler = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card button posts nothing. The other three each post one message with a null
                // payload: codes 23, 24 and 34 in turn.
                if (view.getId() == R.id.pay_btn_pay_sms) {
                    CommonUtil.sendMessage(GameActivity.handler, 23, null);
                } else if (view.getId() == R.id.pay_btn_pay_alipay) {
                    CommonUtil.sendMessage(GameActivity.handler, 24, null);
                } else if (view.getId() == R.id.pay_btn_pay_card) {
                    // card payment only closes the dialog
                } else if (view.getId() == R.id.pay_btn_pay_bank) {
                    CommonUtil.sendMessage(GameActivity.handler, 34, null);
                } else {
                    // Any view id outside the four buttons returns here, so no message is sent and
                    // the dialog stays open.
                    return;
                }
                
                dialog.dismiss();
            }
        };

        // Each id listed here must exist in dialog_pay, because the result of findViewById is cast
        // and used with no null check.
        int[] Rid = {R.id.pay_btn_pay_sms, R.id.pay_btn_pay_alipay, R.id.pay_btn_pay_card, R.id.pay_btn_pay_bank};
        for (int i=0; i<Rid.length; i++) {
            Button btn = (Button)layout.findViewById(Rid[i]);
            btn.setOnClickListener(onClickHandler);
        }

        // Tapping outside closes the dialog without posting any message.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(layout);
    }
}
