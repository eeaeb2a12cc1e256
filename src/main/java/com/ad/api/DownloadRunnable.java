/*
 * Runs one download off the main thread and turns its integer result into a message for
 * DownloadHandler.
 */
package com.ad.api;

import android.os.Message;

import com.bx.download.model.DownloadInfo;
import com.bx.pay.net.Downloader;

final class DownloadRunnable implements Runnable {
	final DownloadService service;
	private final DownloadInfo info;

	DownloadRunnable(DownloadService service, DownloadInfo t) {
		this.service = service;
		this.info = t;
	}

	@Override
	public final void run() {
		int result = new Downloader(this.service.handler).download(this.info);// 下载的结果
		// Both -1 and 0 map to code 4, so an empty file is handled as a failure. 1 maps to 1 and 2
		// maps to 6. Any other result posts nothing, so no next task is started.
		if (result == -1) {
			Message msg = new Message();
			msg.what = 4;// 下载文件异常
			this.service.handler.sendMessage(msg);
			System.out.println("下载文件异常！");
		} else if (result == 0) {
			Message msg0 = new Message();
			msg0.what = 4;// 下载文件异常
			this.service.handler.sendMessage(msg0);
			System.out.println("下载文件大小为空！");
		} else if (result == 1) {
			Message msg1 = new Message();
			msg1.what = 1;// 下载文件成功
			this.service.handler.sendMessage(msg1);
			System.out.println("下载文件成功！");
		} else if (result == 2) {
			Message msg2 = new Message();
			msg2.what = 6;// 文件已经存在
			this.service.handler.sendMessage(msg2);
			System.out.println("文件已经存在！");
		}
	}
}
