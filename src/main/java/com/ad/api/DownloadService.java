/*
 * Holds the download state shared with DownloadHandler and starts each task on its own thread. The
 * handler then advances through the queue as each task ends.
 */
package com.ad.api;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.bx.download.manager.queue.DownloadQueue;
import com.bx.download.model.DownloadInfo;

import java.util.List;

public class DownloadService extends Service {
	static List downloadQueue;// 下载队列，优先级从上往下排
	DownloadInfo currentTask;// 当前下载的任务
	int downloadIndex = 0;// 存入下载队列的Index
	Handler handler = new DownloadHandler(this);// 更新消息处理 并安装

	private boolean running = true;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DownloadService", "service onCreate....");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("DownloadService", "service onStart....");

		downloadQueue = DownloadQueue.tasks;
		System.out.println("下载队列总共：" + downloadQueue.size() + "个！");

		if (downloadQueue != null) {
			// A download starts only when the list holds exactly one task. With more tasks queued,
			// onStart starts nothing and relies on DownloadHandler's chaining to reach the rest.
			if (downloadQueue.size() == 1) {
				System.out.println("下载已经开始，进入下一个任务下载！");
				startDownload((DownloadInfo) downloadQueue.get(0), 0);
			}
		}
	}

	/* 通过线程启动下载 */
	final void startDownload(DownloadInfo info, int index) {
		System.out.println("DownloadInfo>>>>>"+info.toString());

		// Stores one past the index so that DownloadHandler's pre-decrement finds this task again.
		this.downloadIndex = index + 1;
		System.out.println("index>>>>" + index);

		this.currentTask = info;// 当前下载的任务
		new Thread(new DownloadRunnable(this, info)).start();
	}
}
