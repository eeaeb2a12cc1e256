/*
 * Counts time down once per second on its own thread, queuing a CHANGE_TIME task with the current
 * value before each one-second sleep. It polls every 50 ms while time is zero. setRun(true) must
 * precede start, or run exits at once.
 */
package com.quasalor.bumper.mgr;

import com.quasalor.bumper.activity.BumperService;
import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.util.ConstantUtil;

public class MyTimer extends Thread {

	private Integer time = 0;
	private volatile boolean isRun;

	@Override
	public void run() {
		try {
			synchronized (time) {
				while (isRun) {
					if (time > 0) {
						BumperService.addTimeTask(new Task(ConstantUtil.TaskId.CHANGE_TIME, time));
						Thread.sleep(1000);
						time -= 1;
					} else {
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public void stopTimer() {
		isRun = false;
	}

	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
}
