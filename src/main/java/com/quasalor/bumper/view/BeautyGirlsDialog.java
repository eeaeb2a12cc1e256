/*
 * Shows a five-slot gallery dialog in which each slot is either locked (unlock button, hint text,
 * default image) or unlocked (play button, its own image). Lock state lives in the "beauty_girl"
 * SharedPreferences, where true means locked and unlocking writes false. The static view arrays
 * are shared between show() and the click listener, which flips a slot's views in place after a
 * successful unlock. A dismiss listener clears those references.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;

public class BeautyGirlsDialog {

	/**
	 * Context of the latest show() call, used by the click handler for preferences, toasts and
	 * VideoDialog.
	 */
	private static Context bgSContext;
	/**
	 * true marks a locked slot, index 0 to 4 matching the girl1 to girl5 keys.
	 */
	private static boolean[] deblockBool = new boolean[5];
	private static Button[] playBtn = new Button[5];
	private static Button[] deblockBtn = new Button[5];
	private static TextView[] textViewBg = new TextView[5];
	private static ImageView[] imageViewBg = new ImageView[5];
	/**
	 * Image shown for each unlocked slot, same index order as the other arrays.
	 */
	private static int[] imageRes = new int[] { R.drawable.moren,
			R.drawable.girl1, R.drawable.girl5, R.drawable.girl6,
			R.drawable.girl7 };

	public static void show(Context context) {
		bgSContext = context;
		SharedPreferences beautyGirl = context.getSharedPreferences(
				"beauty_girl", Context.MODE_PRIVATE);
		// 如果参与5场游戏就自动解锁
		if (GameActivity.gameCount >= 5) {
			// Reaching five games unlocks slot 2 before the state is read, so it already shows as
			// unlocked.
			beautyGirl.edit().putBoolean("girl2", false).commit();
		}
		// Slot 0 defaults to unlocked. Slots 1 to 4 default to locked until a false has been
		// stored.
		deblockBool[0] = beautyGirl.getBoolean("girl1", false);
		deblockBool[1] = beautyGirl.getBoolean("girl2", true) ? true : false;
		deblockBool[2] = beautyGirl.getBoolean("girl3", true) ? true : false;
		deblockBool[3] = beautyGirl.getBoolean("girl4", true) ? true : false;
		deblockBool[4] = beautyGirl.getBoolean("girl5", true) ? true : false;

		final Dialog dialog = new Dialog(context, R.style.Dialog);
		final LinearLayout beautyGirlsLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.beauty_girls_dialog, null);

		// 文字区域
		int[] txtName = { R.id.txt_girl1, R.id.txt_girl2, R.id.txt_girl3,
				R.id.txt_girl4, R.id.txt_girl5, };
		// 播放按钮
		int[] btnPlayName = { R.id.beauty_girl_play_1, R.id.beauty_girl_play_2,
				R.id.beauty_girl_play_3, R.id.beauty_girl_play_4,
				R.id.beauty_girl_play_5, };
		// 解锁按钮
		int[] btnDeblockName = { R.id.beauty_girl_deblock_1,
				R.id.beauty_girl_deblock_2, R.id.beauty_girl_deblock_3,
				R.id.beauty_girl_deblock_4, R.id.beauty_girl_deblock_5, };
		// 图片区域
		int[] imageName = { R.id.girl1, R.id.girl2, R.id.girl3, R.id.girl4,
				R.id.girl5, };

		textViewBg[0] = (TextView) beautyGirlsLayout.findViewById(txtName[0]);
		textViewBg[0].setText("");
		textViewBg[1] = (TextView) beautyGirlsLayout.findViewById(txtName[1]);
		textViewBg[1].setText("参与5场游戏后自动解锁");
		textViewBg[2] = (TextView) beautyGirlsLayout.findViewById(txtName[2]);
		textViewBg[2].setText("解锁后可下注1万的筹码");
		textViewBg[3] = (TextView) beautyGirlsLayout.findViewById(txtName[3]);
		textViewBg[3].setText("解锁后可下注10万的筹码");
		textViewBg[4] = (TextView) beautyGirlsLayout.findViewById(txtName[4]);
		textViewBg[4].setText("解锁后可下注100万的筹码");

		View.OnClickListener onClickHandler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays -1 for play, close and any unmatched button, such as the first slot's
				// unlock button, so no view is changed.
				int deblockIndex = -1;// 解锁序号
				if (v.getId() == R.id.beauty_girl_play_1) {
					VideoDialog.show(bgSContext, 0);
				} else if (v.getId() == R.id.beauty_girl_play_2) {
					VideoDialog.show(bgSContext, 1);
				} else if (v.getId() == R.id.beauty_girl_play_3) {
					VideoDialog.show(bgSContext, 2);
				} else if (v.getId() == R.id.beauty_girl_play_4) {
					VideoDialog.show(bgSContext, 3);
				} else if (v.getId() == R.id.beauty_girl_play_5) {
					VideoDialog.show(bgSContext, 4);
				} else if (v.getId() == R.id.beauty_girl_deblock_2) {
					if (GameActivity.gameCount >= 5) {
						SharedPreferences spf = bgSContext
								.getSharedPreferences("beauty_girl",
										Context.MODE_PRIVATE);
						spf.edit().putBoolean("girl2", false).commit();
						spf.getBoolean("girl2", true);
						deblockIndex = 1;
					} else {
						Toast.makeText(bgSContext, "参与5场游戏后自动解锁",
								Toast.LENGTH_SHORT).show();
					}
				} else if (v.getId() == R.id.beauty_girl_deblock_3) {
					// Thresholds are strict: slot 3 needs more than 100000 coins, so exactly
					// 100000 only shows the toast.
					if ((GameActivity.currentPlayer.getMoney()) > 100000) {
						SharedPreferences spf = bgSContext
								.getSharedPreferences("beauty_girl",
										Context.MODE_PRIVATE);
						spf.edit().putBoolean("girl3", false).commit();
						deblockIndex = 2;
					} else {
						Toast.makeText(bgSContext, "身上金币大于10万可以解锁",
								Toast.LENGTH_SHORT).show();
					}
				} else if (v.getId() == R.id.beauty_girl_deblock_4) {
					if ((GameActivity.currentPlayer.getMoney()) > 1000000) {
						SharedPreferences spf = bgSContext
								.getSharedPreferences("beauty_girl",
										Context.MODE_PRIVATE);
						spf.edit().putBoolean("girl4", false).commit();
						deblockIndex = 3;
					} else {
						Toast.makeText(bgSContext, "身上金币大于100万可以解锁",
								Toast.LENGTH_SHORT).show();
					}
				} else if (v.getId() == R.id.beauty_girl_deblock_5) {
					if ((GameActivity.currentPlayer.getMoney()) > 10000000) {
						SharedPreferences spf = bgSContext
								.getSharedPreferences("beauty_girl",
										Context.MODE_PRIVATE);
						spf.edit().putBoolean("girl5", false).commit();
						deblockIndex = 4;
					} else {
						Toast.makeText(bgSContext, "身上金币大于1000万可以解锁",
								Toast.LENGTH_SHORT).show();
					}
				} else if (v.getId() == R.id.beuty_girls_btn_close) {
					dialog.dismiss();
					return;
				}
				// Mirrors the unlocked branch of the setup loop for the slot just unlocked,
				// without rebuilding the dialog.
				if (deblockIndex != -1) {
					imageViewBg[deblockIndex]
							.setImageResource(imageRes[deblockIndex]);
					deblockBtn[deblockIndex].setVisibility(View.GONE);
					playBtn[deblockIndex].setVisibility(View.VISIBLE);
					textViewBg[deblockIndex].setVisibility(View.GONE);
				}
			}
		};

		Button closeBtn = (Button) beautyGirlsLayout
				.findViewById(R.id.beuty_girls_btn_close);
		closeBtn.setOnClickListener(onClickHandler);
		// Fills the shared arrays from this layout and applies the stored lock state to each slot.
		// This must finish before any click, since the handler indexes these arrays.
		for (int i = 0; i < btnPlayName.length; i++) {
			playBtn[i] = (Button) beautyGirlsLayout.findViewById(btnPlayName[i]);
			playBtn[i].setOnClickListener(onClickHandler);
			deblockBtn[i] = (Button) beautyGirlsLayout
					.findViewById(btnDeblockName[i]);
			deblockBtn[i].setOnClickListener(onClickHandler);
			imageViewBg[i] = (ImageView) beautyGirlsLayout
					.findViewById(imageName[i]);

			if (deblockBool[i]) {
				deblockBtn[i].setVisibility(View.VISIBLE);
				playBtn[i].setVisibility(View.GONE);
				textViewBg[i].setVisibility(View.VISIBLE);
				imageViewBg[i]
						.setImageResource(R.drawable.beauty_girls_default_bg);
			} else {
				deblockBtn[i].setVisibility(View.GONE);
				playBtn[i].setVisibility(View.VISIBLE);
				textViewBg[i].setVisibility(View.GONE);
				imageViewBg[i].setImageResource(imageRes[i]);
			}
		}

		// Only the close button dismisses the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Drop the references only if they still belong to this dialog.
				if (textViewBg[0] == beautyGirlsLayout.findViewById(R.id.txt_girl1)) {
					bgSContext = null;
					Arrays.fill(playBtn, null);
					Arrays.fill(deblockBtn, null);
					Arrays.fill(textViewBg, null);
					Arrays.fill(imageViewBg, null);
				}
			}
		});
		dialog.show();

		// The layout is installed after show(), replacing the dialog's content.
		dialog.getWindow().setContentView(beautyGirlsLayout);
	}
}
