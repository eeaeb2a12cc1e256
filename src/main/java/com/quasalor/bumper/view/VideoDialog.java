/*
 * Plays one bundled raw video in a dialog and dismisses the dialog when playback completes. The
 * caller picks the clip by index.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.quasalor.bumper.activity.R;

public class VideoDialog {
	
	public static void show(Context context, int videoFlag) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_dialog, null);
		
		// videoFlag indexes this array, so it must be between 0 and 4. Any other value throws
		// ArrayIndexOutOfBoundsException before anything is shown.
		int[] Rid = new int[]{R.raw.moren, R.raw.girlavi1, R.raw.girlavi5, R.raw.girlavi6, R.raw.girlavi7};
		// The android.resource URI is built from the package name and the raw resource id, so the
		// clip is played from inside the APK.
		String uriPath = "android.resource://" + context.getPackageName() + "/" + Rid[videoFlag];
		VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
		videoView.setVideoURI(Uri.parse(uriPath));
		videoView.start();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.dismiss();
			}
		});
		// Back-key cancel is turned off here, but the setCanceledOnTouchOutside(true) call at the
		// end turns cancelable back on.
		dialog.setCancelable(false);
		
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = 200;
		lp.height = 450;// 高度
		lp.x = 0;
		// A negative y moves the window up, by half of GameView.winHeight measured at call time.
		lp.y = -GameView.winHeight / 2;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		dialog.getWindow().setContentView(view);
		
		// Dialog.setCanceledOnTouchOutside(true) also marks the dialog cancelable, so at this
		// point both the back key and a touch outside close it, which also cuts the video short.
		dialog.setCanceledOnTouchOutside(true);
	}
}
