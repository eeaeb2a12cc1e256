/*
 * Follows the same flow as the other amount dialogs, with four buttons from dialog_pay_bank. A tap
 * posts message 22 with the matching pay code to GameActivity.handler, then closes the dialog.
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

public class PayDialogBank {
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.dialog_pay_bank, null);
        OnClickListener onClickHandler = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button ids map one-to-one to codes "0021" through "0024". For example, a tap on
                // pay_btn_pay_bank_100 sends "0023".
                String payCode = null;
                if (view.getId() == R.id.pay_btn_pay_bank_10) {
                    payCode = "0021";
                } else if (view.getId() == R.id.pay_btn_pay_bank_50) {
                    payCode = "0022";
                } else if (view.getId() == R.id.pay_btn_pay_bank_100) {
                    payCode = "0023";
                } else if (view.getId() == R.id.pay_btn_pay_bank_1000) {
                    payCode = "0024";
                } else {
                    // Any other id leaves the dialog open and sends nothing, so the code that
                    // reaches sendMessage is always set.
                    return;
                }

                // This is the same message code 22 that PayDialogAlipay posts, so only the pay
                // code value shows which dialog sent it.
                CommonUtil.sendMessage(GameActivity.handler, 22, payCode);

                dialog.dismiss();
            }
        };

        // Each id here needs a matching branch above. Without one, its button would neither send a
        // code nor close the dialog.
        int[] Rid = {R.id.pay_btn_pay_bank_10, R.id.pay_btn_pay_bank_50, R.id.pay_btn_pay_bank_100,
                     R.id.pay_btn_pay_bank_1000};
        for (int i=0; i<Rid.length; i++) {
            Button btn = (Button)layout.findViewById(Rid[i]);
            btn.setOnClickListener(onClickHandler);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The content view is set only after show(); until then the inflated layout is attached to
        // nothing.
        Window window = dialog.getWindow();
        window.setContentView(layout);
    }
}
