/*
 * Background thread that waits 10 seconds once, then posts a SHOW_TRLAMP message to the game
 * activity's handler every 30 seconds for as long as its run flag stays set. The flag starts
 * false, so setRun(true) has to be called before start(); otherwise the loop never runs. Any
 * exception, including an interrupt during a sleep, prints a stack trace and ends the thread. The
 * static isShow flag is reset to false by each new instance.
 */
package com.quasalor.bumper.mgr;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;

import java.util.Date;

public class TrLampThread extends Thread {
	/**
	 * Volatile so that a setRun call from another thread is seen by the loop.
	 */
	private volatile boolean isRunning;
	private boolean isFirstIn = true;
	public static boolean isShow = false;

	public TrLampThread() {
		isShow = false;
	}

	@Override
	public void run() {
		System.out.println("DialogTrLamp start!");
		try {
			// The flag is only checked at the top of each pass, so clearing it takes effect only
			// after the current sleep ends, which can be up to 30 seconds later.
			while (isRunning) {
				if (isFirstIn) {
					isFirstIn = false;
					Thread.sleep(10000);
				}
				CommonUtil.sendMessage(GameActivity.handler, ConstantUtil.HandlerId.SHOW_TRLAMP, null);
				Thread.sleep(30000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控制游戏线程开关
	 */
	public void setRun(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * 获取随机间隔时间：18-19点、9-11点间隔1~2分钟，20-23点、12-17点间隔2~3分钟，0-8点间隔9~10分钟
	 */
	private static int intervalTime() {
		// Returns a random delay in milliseconds that depends on the local hour, for example hour
		// 19 gives 60000 * (1 + r), between 60000 and 120000, and hours 0 to 8 give 9 to 10
		// minutes.
		Date curDate = new Date(System.currentTimeMillis());
		int hour = curDate.getHours();

		int interval = 60 * 1000;// 基础间隔1分钟
		if (hour >= 18 && hour <= 19) {
			interval = (int) (interval * (1 + Math.random()));
		}
		else if (hour >= 20 && hour <= 23) {
			interval = (int) (interval * (2 + Math.random()));
		}
		else if (hour >= 0 && hour <= 8) {
			interval = (int) (interval * (9 + Math.random()));
		}
		else if (hour >= 9 && hour <= 11) {
			interval = (int) (interval * (1 + Math.random()));
		}
		else if (hour >= 12 && hour <= 17) {
			interval = (int) (interval * (2 + Math.random()));
		} else {
			interval = 10 * interval;
		}
		return interval;
	}
}
