/*
 * Handles download results on the thread that created the service, posted through
 * DownloadService.handler. Codes 1, 4 and 6 end the current task, and codes 2 and 3 drive its
 * progress bar. Each ending case decrements service.downloadIndex and removes that slot from
 * DownloadQueue.tasks, which is the same list as DownloadService.downloadQueue once onStart has
 * run. The next task therefore slides into the freed index and is started from there, so the queue
 * is worked through one download at a time.
 */
package com.ad.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bx.download.manager.queue.DownloadQueue;
import com.bx.download.model.DownloadInfo;

import java.io.File;

final class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 该下载完毕了;
			this.service.currentTask.notifyFinish();
			// startDownload stored index + 1, so the pre-decrement points back at the task that
			// just ended. Example: with tasks [A, B, C], starting A at 0 leaves downloadIndex at
			// 1. Here it drops to 0, A is removed, and B now sits at 0 and is started below.
			DownloadQueue.tasks.remove(--service.downloadIndex);

			File targetFile = new File(this.service.currentTask.getSavePath()
					+ this.service.currentTask.getFileName());
			Log.e("OpenFile", targetFile.getName());

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(targetFile),
					"application/vnd.android.package-archive");
			this.service.startActivity(intent);

			System.out.println("下载队列里面还剩："
					+ DownloadService.downloadQueue.size() + "个可以继续下载！"
					+ this.service.downloadIndex);

			// The next task starts only if one remains at the current index. When the list is
			// empty, nothing more runs until onStart sees a one-item list again.
			if ((DownloadService.downloadQueue != null)
					&& (DownloadService.downloadQueue.size() > this.service.downloadIndex)) {
				this.service
						.startDownload(
								(DownloadInfo) DownloadService.downloadQueue
										.get(this.service.downloadIndex),
								this.service.downloadIndex);
			}

			Toast.makeText(this.service, "下载成功！", Toast.LENGTH_SHORT).show();
			break;
		case 2:// 通知显示下载进度条
			this.service.currentTask.notifyStart();
			this.service.currentTask.getProgressBar().setVisibility(View.VISIBLE);

			this.service.currentTask.getProgressBar().setMax(
					(int) this.service.currentTask.getFileSize());
			break;
		case 3:// 通知更新下载进度条
			// msg.obj must be an Integer, or the cast throws.
			this.service.currentTask.getProgressBar().setProgress(
					((Integer) msg.obj).intValue());

			this.service.currentTask.notifyProgress();
			break;
		case 4:// 下载文件异常，停止当前任务
			this.service.currentTask.notifyFinish();
			DownloadQueue.tasks.remove(--service.downloadIndex);
			if ((DownloadService.downloadQueue != null)
					&& (DownloadService.downloadQueue.size() > this.service.downloadIndex)) {
				this.service
						.startDownload(
								(DownloadInfo) DownloadService.downloadQueue
										.get(this.service.downloadIndex),
								this.service.downloadIndex);
			}
			Toast.makeText(this.service, "文件下载异常！", Toast.LENGTH_SHORT).show();
			break;
		case 6:// 该文件已经存在
			DownloadQueue.tasks.remove(--service.downloadIndex);
			this.service.currentTask.notifyFinish();

			File file = new File(this.service.currentTask.getSavePath()
					+ this.service.currentTask.getFileName());
			Log.e("OpenFile", file.getName());

			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			this.service.startActivity(i);

			if ((DownloadService.downloadQueue != null)
					&& (DownloadService.downloadQueue.size() > this.service.downloadIndex)) {
				this.service
						.startDownload(
								(DownloadInfo) DownloadService.downloadQueue
										.get(this.service.downloadIndex),
								this.service.downloadIndex);
			}
			Toast.makeText(this.service, "文件已存在！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
