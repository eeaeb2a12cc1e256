/*
 * Runs preTask on the calling thread, doInBack on a new thread, then postTask through a Handler
 * once the background work ends.
 */
package com.norririx.MoveStation_Android.Util;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsynTask {

	/**
	 * 业务处理之后的动作，可以UI操作
	 */
	public abstract void postTask();

	/**
	 * 业务处理之前的动作，可以UI操作
	 */
	public abstract void preTask();

	/**
	 * 业务处理，这里不能涉及UI操作
	 */
	public abstract void doInBack();

	// 主线程Handler，更新UI
	private Handler handler = new Handler() {
		// A Handler built without a Looper binds to the constructing thread's Looper. For postTask
		// to run on the UI thread, instances must therefore be created on the main thread.
		@Override
		public void handleMessage(Message msg) {
			postTask();// 执行耗时操作之后的动作
		}
	};

	/**
	 * 外部调用
	 */
	public void excute() {
		// preTask finishes before the thread starts. Each excute call starts its own thread, so
		// repeated calls can run doInBack concurrently.
		preTask();// 耗时操作之前的动作
		new Thread() {// 子线程中执行耗时操作
			@Override
			public void run() {
				// 子线程中进行业务处理
				doInBack();
				// 发送消息到Handler，通知业务处理已结束
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

}
