/*
 * Shows a small banner dialog that takes no focus and closes itself about 17 seconds later. Its
 * text is either given by the caller or built at random by randomString(). show() starts a Timer
 * that ticks once a second. At the end of the count, the timer's thread posts message 0 to a
 * Handler, and the Handler calls close(). dialog and textView are static, so each new instance
 * replaces them for every instance. close() cancels the timer that show() creates, so show() must
 * have run at least once before close() is called.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;

import java.util.Timer;
import java.util.TimerTask;

public class TrLampDialog {
    private static Dialog dialog = null;
    private Timer timer;
    /**
     * The task runs at 0 s and then every second, and the post-decrement test is true on the tick
     * at 17 s. Later ticks see negative counts and send nothing until close() resets the count.
     */
    private static final int TIME_COUNT = 17;
    private int timeCount;
    private static TextView textView;
    private Handler handler;

    public TrLampDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog);
        // The timer runs on its own thread, so close() is routed through this Handler and runs on
        // the thread that built the instance.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    close();
                }
                super.handleMessage(msg);
            }
        };

        final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_trlamp, null);

        textView = (TextView) view.findViewById(R.id.trlamp_txt);

        // The window is 200 by 50 with its y offset set to a fifth of GameView.winHeight. That
        // height is read once, when the instance is built.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = 200;
        lp.height = 50; // 高度
        lp.x = 0;
        lp.y = GameView.winHeight / 5;
        dialog.getWindow().setAttributes(lp);
        // With FLAG_NOT_FOCUSABLE, key input keeps going to the window behind the banner.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setContentView(view);
    }

    public void showRandom() {
        // If the banner is already up, it keeps its text and its running countdown.
        if (!dialog.isShowing()) {
            textView.setText(randomString());
            show();
        }
    }

    public void showMyDialog(String str) {
        textView.setText(str);
        // Closing first cancels the old timer before show() replaces it. Without this, the old
        // timer would keep ticking and could close the new banner early.
        if (dialog.isShowing()) {
            close();
        }
        show();
    }

    public void show() {
        dialog.show();
        timer = new Timer();
        timeCount = TIME_COUNT;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (timeCount-- == 0) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }, 0, 1000);
    }

    public void close() {
        timer.cancel();
        timeCount = TIME_COUNT;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String randomString() {
        final String str1 = "手机号码为";
        final String str3 = "的玩家兑换了";
        final String str5 = "元话费";
        String str2, str4;

        String[] s_num = {"137", "159", "136", "151", "135",
                "158", "134", "139", "188", "139",
                "181", "180", "177", "153", "133",
                "189", "134", "187", "186", "135",
                "131", "139", "131", "132", "135",
                "136", "135", "138", "138", "139",
                "135", "133", "132", "137", "155",
                "139", "133", "135", "136", "138"};

        // Math.random() * 10000 gives 0 to 9999, and values under 1000 get 1000 added, so the
        // number always has four digits. For example, 0.0421 gives 421, which becomes 1421.
        int temp = (int) (Math.random() * 10000);
        if (temp < 1000) {
            temp += 1000;
        }
        // (int)(r * 1000) % 40 gives an index from 0 to 39, which covers all 40 prefixes. For
        // example, r = 0.517 gives 517 % 40 = 37.
        str2 = s_num[(int)(Math.random() * 1000) % 40] + "****" + temp;

        String[] s_money = {"20", "50", "20", "20", "50",
                "20", "50", "20", "100", "20",
                "20", "50", "20", "20", "50",
                "20", "50", "20", "50", "20"};
        // (int)(r * 100) % 20 gives an index from 0 to 19, which matches the 20 amounts.
        str4 = s_money[(int)(Math.random() * 100) % 20];

        return str1 + str2 + str3 + str4 + str5;
    }
}
