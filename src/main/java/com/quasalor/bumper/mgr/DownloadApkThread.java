/*
 * Runs one update download. showDownloadDialog shows a progress dialog and starts the thread; run
 * copies LoadingActivity.url into the cache directory and reports back through mHandler: 1 carries
 * a percent in arg1, 2 means finished and installs, 3 means failure or cancel. The object must be
 * built on a thread with a Looper, since the Handler binds to it.
 */
package com.quasalor.bumper.mgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.quasalor.bumper.activity.LoadingActivity;
import com.quasalor.bumper.activity.R;

/**
 * Downloads the update APK named by the update file (LoadingActivity.url and ApkName) with a
 * progress dialog, then hands it to the installer.
 */
public class DownloadApkThread extends Thread {

	private Context mContext;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	/**
	 * Written by the Cancel button on the UI thread and read by the download loop; volatile makes
	 * the write visible there.
	 */
	private volatile boolean cancelUpdate = false;
	private File apkFile;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mProgress.setProgress(msg.arg1);
			} else {
				mDownloadDialog.dismiss();
				if (msg.what == 2) {
					installApk();
				}
			}
		}
	};

	public DownloadApkThread(Context context) {
		this.mContext = context;
	}

	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		start();
	}

	@Override
	public void run() {
		// Stays 3 unless the copy finishes with no cancel and no exception.
		int what = 3;
		try {
			// getName drops any directories, so the file always lands directly in the cache
			// directory.
			String name = new File(LoadingActivity.ApkName != null ? LoadingActivity.ApkName : "bumper.apk").getName();
			apkFile = new File(mContext.getCacheDir(), name);
			HttpURLConnection conn = (HttpURLConnection) LoadingActivity.url.openConnection();
			int length = conn.getContentLength();
			try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(apkFile)) {
				byte[] buf = new byte[4096];
				int count = 0;
				int numread;
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// long arithmetic keeps count * 100 from overflowing past about 21 MB;
						// 1,000,000 of 4,000,000 bytes gives 25. With an unknown length of -1, no
						// progress is sent.
						mHandler.obtainMessage(1, (int) ((long) count * 100 / length), 0).sendToTarget();
					}
				}
			} finally {
				conn.disconnect();
			}
			if (!cancelUpdate) {
				what = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(what);
	}

	private void installApk() {
		// The cache directory is private to the app, so the file is made readable to all for the
		// package installer.
		apkFile.setReadable(true, false);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed when the context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
