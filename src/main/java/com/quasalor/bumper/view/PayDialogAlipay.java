/*
 * Offers nine fixed payment amounts. When one is tapped, it posts message 22 to
 * GameActivity.handler with a four-character pay code string as the payload, then dismisses the
 * dialog. The layout is inflated with no parent and its buttons share one listener. It becomes the
 * dialog window's content only after show() is called.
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

public class PayDialogAlipay {
    public static void show(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.dialog_pay_alipay, null);
        OnClickListener onClickHandler = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button id maps to exactly one pay code, and the code is passed on
                // unchanged. For example, a tap on pay_btn_pay_alipay_50 sends message 22 carrying
                // "0009".
                String payCode = null;
                if (view.getId() == R.id.pay_btn_pay_alipay_3) {
                    payCode = "0008";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_5) {
                    payCode = "0005";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_10) {
                    payCode = "0006";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_50) {
                    payCode = "0009";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_100) {
                    payCode = "0010";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_500) {
                    payCode = "0011";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_1000) {
                    payCode = "0012";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_5000) {
                    payCode = "0013";
                } else if (view.getId() == R.id.pay_btn_pay_alipay_10000) {
                    payCode = "0014";
                } else {
                    // Unknown ids return before any message is sent, so payCode is never null when
                    // it reaches sendMessage, and the dialog stays open.
                    return;
                }

                // PayDialogBank posts the same message code 22, so the receiver can tell the two
                // dialogs apart only by the pay code value.
                CommonUtil.sendMessage(GameActivity.handler, 22, payCode);

                dialog.dismiss();
            }
        };

        // This array and the if-chain above must list the same ids. A button left out here gets no
        // listener, and one left out above falls into the else branch and does nothing.
        int[] Rid = {R.id.pay_btn_pay_alipay_3, R.id.pay_btn_pay_alipay_5, R.id.pay_btn_pay_alipay_10,
                     R.id.pay_btn_pay_alipay_50, R.id.pay_btn_pay_alipay_100, R.id.pay_btn_pay_alipay_500,
                     R.id.pay_btn_pay_alipay_1000, R.id.pay_btn_pay_alipay_5000, R.id.pay_btn_pay_alipay_10000};
        for (int i=0; i<Rid.length; i++) {
            Button btn = (Button)layout.findViewById(Rid[i]);
            btn.setOnClickListener(onClickHandler);
        }

        // Tapping outside closes the dialog without posting a pay code.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(layout);
    }
}
