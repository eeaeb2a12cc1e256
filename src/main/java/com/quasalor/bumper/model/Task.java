package com.quasalor.bumper.model;

/**
 * One job for BumperService's queues: an ID from ConstantUtil.TaskId and its parameter.
 */
public class Task {
	private int taskID;
	private Object taskParams;

	public Task(int taskID, Object taskParams) {
		this.taskID = taskID;
		this.taskParams = taskParams;
	}

	public int getTaskID() {
		return taskID;
	}

	public Object getTaskParams() {
		return taskParams;
	}
}
